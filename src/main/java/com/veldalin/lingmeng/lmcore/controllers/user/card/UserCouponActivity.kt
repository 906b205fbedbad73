/*
 * Shows the coupon list loaded through DiscountListViewModel in one of two modes, chosen by the
 * TYPE intent extra. In "coupon_ticket" mode with a nonzero template id, the user can check or
 * uncheck one usable coupon, the bottom bar shows its value, and confirming returns it to the
 * caller as a result. In "recharge_coupon_ticket" mode, each usable row opens
 * RechargeCenterActivityNew, and a refresh result from that screen reloads the list and marks the
 * caller for refresh. prepareViews reads the extras, sets up the list, subscribes to the view
 * model's LiveData and starts the first query, whose result flows through refreshDatas into the
 * adapter. The adapter's selected position and mCouponId are shared state between row binding, the
 * click handler and refreshDatas.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.ActivityCodes
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.CouponItemInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.typeFaceTwo
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.controllers.user.RechargeCenterActivityNew
import com.veldalin.lingmeng.lmcore.viewmodel.DiscountListViewModel

/**
 * 优惠券页面
 */
@Route(path = "/lmcore/activity/UserCouponActivity")
class UserCouponActivity : BaseViewActivity() {

    /**
     * 页面功能（充值优惠券 or 兑换优惠券）
     */
    private var mPageType: String = ""

    /**
     * 优惠券模板 id
     */
    private var mTplId: Int = 0

    /**
     * 初始选中的优惠券记录 id
     */
    private var mCouponId: Long = 0

    /**
     * Created in prepareViewModel; until then queryData's safe call does nothing, so
     * prepareViewModel must run first.
     */
    private var mViewModel: DiscountListViewModel? = null

    /**
     * Row binding reads the activity's mPageType, mTplId and mCouponId, so prepareViews sets them
     * before any data can arrive. The adapter tracks at most one selected row by its position.
     */
    private val adapter = object : BaseQuickAdapter<CouponItemInfo, BaseViewHolder>(R.layout.item_coupon_list) {

        // -1 means no selection; getSelItem and convert treat any value outside 0 until data.size
        // the same way.
        private var mSelectedPostion: Int = -1

        // Rebinds every row so the old check mark is cleared and the new one is set; passing -1
        // clears the selection.
        fun setSelection(position: Int) {
            this.mSelectedPostion = position
            notifyDataSetChanged()
        }

        // Returns null instead of throwing when the position is -1 or out of range, e.g. position
        // 5 after a reload that returned 3 coupons.
        fun getSelItem(): CouponItemInfo? {
            if (mSelectedPostion >= 0 && mSelectedPostion < data.size) {
                return data.get(mSelectedPostion)
            }
            return null
        }

        fun getSelectedPosition(): Int {
            return mSelectedPostion
        }


        // Rows with a null holder or item are left unbound. The shared texts are set first, and
        // the mode-specific views are set afterwards.
        override fun convert(helper: BaseViewHolder?, item: CouponItemInfo?) {
            if (helper != null && item != null) {
                val moneyStr = item.typeValue.toString()
                helper.setText(R.id.tvCouponMoney, moneyStr)
                        .setTypeface(typeFaceTwo, R.id.tvCouponMoney)

                        .setText(R.id.tvMoneyContent, "满" + item.useValue + "元可用")
                        .setText(R.id.tvCouponName, item.couponName)
                        .setText(R.id.tvCouponPlatform, item.useClients)
                        .setText(R.id.tvCouponTime, item.expDate + " 到期")

                // Overwrites the condition text set above: "MJ" keeps the same wording, and every
                // other type uses the recharge wording with the same useValue.
                if (item.couponType == "MJ") {
                    helper.setText(R.id.tvMoneyContent, "满" + item.useValue + "元可用")
                } else {
                    helper.setText(R.id.tvMoneyContent, "充值" + item.useValue + "元可用")
                }

                // Usable coupons get dark text and the active background for their type, and
                // unusable ones get grey text and the matching inactive background.
                if (item.canUse) {//可用

                    helper.setTextColor(R.id.tvCouponName, GlobalUtils.getColor(R.color.black_333))
                            .setTextColor(R.id.tvCouponTime, GlobalUtils.getColor(R.color.black_333))

                    when (item.couponType) {//优惠券种类

                        "MJ" -> {//满减券
                            helper.setImageResource(R.id.ivBgLeft, R.mipmap.lm_core_bg_coupon_full_reduction)
                        }
                        else -> {
                            helper.setImageResource(R.id.ivBgLeft, R.mipmap.lm_core_bg_coupon_appoint_reduction)
                        }
                    }
                } else {

                    helper.setTextColor(R.id.tvCouponName, GlobalUtils.getColor(R.color.black_999))
                            .setTextColor(R.id.tvCouponTime, GlobalUtils.getColor(R.color.black_999))

                    helper.setImageResource(R.id.ivBgLeft,
                            when (item.couponType) {//优惠券种类

                        "MJ" -> {//满减券
                            R.mipmap.lm_core_bg_coupon_not_full_reduction
                        }
                        else -> {//指定优惠券
                            R.mipmap.lm_core_bg_coupon_not_appoint_reduction
                        }
                    })
                }

                // For any other mPageType, the check mark and use button keep whatever state the
                // layout or a recycled row left them in.
                when (mPageType) {//页面区分充值优惠券与兑换优惠券
                    "coupon_ticket" -> {//兑换优惠券,需要显示底部布局
                        helper.setGone(R.id.tvBtnUse, false)

                        // With a template id of 0 the check mark is not touched at all, which
                        // matches prepareViews hiding the bottom bar in that case.
                        if (mTplId != 0) {//只有在 tplId 不为 0 时，才设置 勾选标识

                            if (item.canUse) {//可用
                                helper.setVisible(R.id.ivSelected, true)
                                val v = helper.getView<View>(R.id.ivSelected)

                                // Once a selection exists, the check mark follows it. Otherwise
                                // the record id passed in the intent is matched here as a
                                // fallback. If refreshDatas already adopted that coupon, mCouponId
                                // is -1 and this branch cannot match.
                                if (mSelectedPostion >= 0 && mSelectedPostion < data.size) {
                                    //已有选中位置时，按选中位置设置勾选状态
                                    v.isSelected = mSelectedPostion == helper.adapterPosition
                                } else if (mCouponId != 0L && mCouponId == item.couponRecordId) {

                                    v.isSelected = mCouponId != 0L && mCouponId == item.couponRecordId

                                    // Clearing the id makes the match happen only once, so a later
                                    // tap on another row is not overridden when this row is
                                    // rebound.
                                    mCouponId = -1L//没用了，把 mCouponId 置为 -1 L

                                    // No notifyDataSetChanged is needed, because the row being
                                    // bound already shows the check mark.
                                    mSelectedPostion = helper.adapterPosition
                                } else {
                                    v.isSelected = false
                                }

                            } else {//不可用
                                // Unusable rows never show a check mark, and the click handler
                                // also refuses to select them.
                                helper.setGone(R.id.ivSelected, false)
                            }
                        }
                    }
                    "recharge_coupon_ticket" -> {//充值优惠券
                        // In recharge mode the check mark is hidden and the button is always
                        // shown. The button is enabled only for usable coupons and is coloured by
                        // coupon type.
                        helper.setGone(R.id.ivSelected, false)
                                .setVisible(R.id.tvBtnUse, true)
                        if (item.canUse) {//可用
                            helper.setEnabled(R.id.tvBtnUse, true)
                            helper.setText(R.id.tvBtnUse, "去使用")

                            if (item.couponType == "MJ") {
                                helper.setBackgroundRes(R.id.tvBtnUse, R.drawable.lm_common_shape_bg_rectangle_yellow_15)
                                helper.setTextColor(R.id.tvBtnUse, GlobalUtils.formatColor("#FFD630"))
                            } else {
                                helper.setBackgroundRes(R.id.tvBtnUse, R.drawable.lm_common_shape_bg_rectangle_blue_15_two)
                                helper.setTextColor(R.id.tvBtnUse, GlobalUtils.formatColor("#72BAFF"))
                            }
                        } else {//不可用
                            helper.setEnabled(R.id.tvBtnUse, false)
                            helper.setText(R.id.tvBtnUse, "不可用")
                            helper.setBackgroundRes(R.id.tvBtnUse, R.drawable.lm_common_shape_bg_rectangle_gray_15_two)
                            helper.setTextColor(R.id.tvBtnUse, GlobalUtils.formatColor("#C5C5C5"))
                        }
                    }
                }
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_user_coupons

    /**
     * Missing extras fall back to an empty TYPE, ID 0 and COUPON_ID 0, and these defaults disable
     * selection and preselection.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {

        //获取页面跳转传递参数
        mPageType = intent.getStringExtra(IntentParamKey.TYPE.name) ?: ""
        mTplId = intent.getIntExtra(IntentParamKey.ID.name, 0)
        mCouponId = intent.getLongExtra(IntentParamKey.COUPON_ID.name, 0)

        // The TITLE extra carries the amount of the preselected coupon, so the bottom bar can show
        // it before the list loads; it defaults to 0.
        val fromRecharge = intent.getIntExtra(IntentParamKey.TITLE.name, 0)//初始选中优惠券的金额

        when (mPageType) {//页面区分充值优惠券与兑换优惠券
            "coupon_ticket" -> {//兑换优惠券,需要显示底部布局
                findViewById<TextView>(R.id.tvTitle).text = "优惠券"

                // Without a template id nothing can be selected, so the bottom bar is hidden.
                if (mTplId == 0) {//不能被选择的情况下，隐藏底部部分内容
                    findViewById<LinearLayout>(R.id.llUsedCouponRootView).hide()
                } else if (mCouponId != 0L) {//刚进入时，被勾选
                    setBottomViews(fromRecharge, false)//有优惠券进入，如果勾选，展示金额
                }
            }
            "recharge_coupon_ticket" -> {//充值优惠券
                findViewById<TextView>(R.id.tvTitle).text = "充值优惠券"
                findViewById<LinearLayout>(R.id.llUsedCouponRootView).hide()
            }
        }

        // Paging is off, and one query returns the whole list.
        adapter.setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(this@UserCouponActivity, RecyclerView.VERTICAL, false)
        }

        findViewById<RecyclerView>(R.id.rvList).adapter = adapter

        // Observers are registered before the query, so a result delivered right away is not
        // missed.
        prepareViewModel()

        queryData()
    }

    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.ivBack).onClickNew {
            onBackPressed()
        }
        // The selected item, which is null when nothing is checked, is stored here, and
        // onBackPressed builds the result from it.
        findViewById<TextView>(R.id.tvBtnUsed).onClickNew {
            mIsConfirm = true
            mSelectItem = adapter.getSelItem() //将选择的数据存起来
            onBackPressed()
        }
        // Tapping the checked row again clears it. For example, selecting row 2 and tapping row 2
        // again calls setSelection(-1) and shows "未选择优惠券" in the bottom bar.
        adapter.setOnItemClickListener { _, _, i ->

            val item = this.adapter.getItem(i)

            if (item != null && item is CouponItemInfo) {

                if (mPageType == "coupon_ticket" && item.canUse && mTplId != 0) {//非模板不能被选中,兑换优惠券可以被选中,且可以使用
                    if (i == adapter.getSelectedPosition()) {
                        //当前被选中了
                        adapter.setSelection(-1)
                        setBottomViews(unSel = true)
                    } else {
                        adapter.setSelection(i)
                        setBottomViews(item.typeValue, false)
                    }

                } else if (mPageType == "recharge_coupon_ticket" && item.canUse) {//充值优惠券可以被选中,且可以使用
                    // The tapped list item is itself flagged isSelector before it is serialized
                    // under BEAN for the recharge screen.
                    startActivityForResult(RechargeCenterActivityNew::class.java, ActivityCodes.REQUEST_CODE_NORMAL, Bundle().apply {
                        item.isSelector = true
                        putSerializable(IntentParamKey.BEAN.name, item)
                    })
                }
            }
        }
    }

    /**
     * 设置底部布局显示
     *
     * @param money 优惠券可抵用金额
     * @param unSel 是否没有被选中
     *
     */
    private fun setBottomViews(money: Int = 0, unSel: Boolean) {
        // unSel true clears mSelectItem and shows the no-selection text; otherwise it shows the
        // money in red. money defaults to 0, so clearing needs no amount.
        val content = if (unSel) {
            mSelectItem = null
            "<font color='#333333'>未选择优惠券</font>"
        } else {
            "<font color='#333333'>可优惠</font><font color='#FF3B30'> ${money}元</font>"//用户选择位置数据改变，底部布局数据也跟着改变
        }
        findViewById<TextView>(R.id.tvName).text = Html.fromHtml(content)
    }

    /**
     * Null emissions are ignored. refreshStatus shows the error view over the current rows, and
     * finalStatus ends the loading view started by queryData.
     */
    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(DiscountListViewModel::class.java)
        mViewModel?.couponsResult?.observe(this, Observer {
            if (it != null) {
                refreshDatas(it)
            }
        })
        mViewModel?.refreshStatus?.observe(this, Observer {
            if (it != null) {
                showErrorView(adapter.data, true)
            }
        })
        mViewModel?.finalStatus?.observe(this, Observer {
            if (it != null) {
                hideLoadingView()
            }
        })
    }

    /**
     * The loading view stays until finalStatus emits a non-null value.
     */
    private fun queryData() {
        showLoadingView()
        mViewModel?.queryCoupons(mTplId)
    }


    private fun refreshDatas(datas: ArrayList<CouponItemInfo>) {
        if (datas.isNotEmpty()) {
            adapter.replaceData(datas)
            adapter.loadMoreComplete()
            if (mPageType == "coupon_ticket" && mTplId != 0) {//兑换优惠券需要数据不为空才显示
                findViewById<LinearLayout>(R.id.llUsedCouponRootView).show()
                // The preselected coupon is adopted here, not when its row is bound, so confirming
                // returns it even if its row was never scrolled into view.
                val preIndex = datas.indexOfFirst { it.canUse && mCouponId != 0L && it.couponRecordId == mCouponId }
                // Example: the list is [A unusable, B usable with record id 42] and mCouponId is
                // 42, so preIndex is 1. mCouponId becomes -1 so convert will not adopt B again,
                // and setSelection(1) rebinds the rows with B checked.
                if (preIndex >= 0) {
                    mCouponId = -1L
                    adapter.setSelection(preIndex)
                }
            }
        } else {
            // An empty result leaves the previous rows in place and shows the empty view with
            // getEmptyMsg.
            showErrorView(adapter.data, isEmptyData = true)
            if (mPageType == "coupon_ticket") {
                findViewById<LinearLayout>(R.id.llUsedCouponRootView).hide()
            }
        }
    }

    /**
     * Gives the base activity this adapter for its shared error, empty and load-more handling.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return adapter
    }

    override fun nextEmpty() {
        adapter.loadMoreEnd()
    }

    override fun nextError() {
        adapter.loadMoreFail()
    }

    /**
     * Retry reruns the same query with the same template id.
     */
    override fun onClickRetry() {
        queryData()
    }

    override fun getEmptyMsg(): String {
        return "暂无优惠券"
    }

    /**当前界面数据是否被改变过，true ：改变，false：没有，避免每次点击返回都调用前一个界面刷新接口*/
    private var mIsRefreshCardPage: Boolean = false


    /**
     * 当从充值中心页面回来
     *
     * 刷新列表，并标记返回时需要刷新前一个页面
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request returning RESPONSE_CODE_REFRESH reloads the list, because the request code
        // is not checked.
        if (resultCode == ActivityCodes.RESPONSE_CODE_REFRESH) {
            queryData()//重新加载优惠券列表
            mIsRefreshCardPage = true
        }
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    /**是否点击确定使用优惠券*/
    private var mIsConfirm: Boolean = false

    /**
     * Set when the user confirms, and cleared by setBottomViews when the user unchecks a coupon.
     */
    private var mSelectItem: CouponItemInfo? = null//用户选择  优惠券

    /**
     * 当从优惠券界面点击返回
     *
     * 1.点击了确定使用 ：携带选择的优惠券数据返回
     * 2.数据被改变过：通知上一个界面刷新
     *
     */
    override fun onBackPressed() {
        // The refresh result is set last, so when both flags hold, the caller receives
        // RESPONSE_CODE_REFRESH with no intent.
        if (mIsConfirm) {
            val resultIntent = Intent().apply {
                // When nothing is selected the BEAN extra is null; otherwise the chosen item is
                // flagged isSelector before it is sent back.
                putExtra(IntentParamKey.BEAN.name, mSelectItem?.apply {
                    isSelector = true
                })
            }
            setResult(ActivityCodes.RESPONSE_CODE_BEAN, resultIntent)
        }
        if (mIsRefreshCardPage) {
            setResult(ActivityCodes.RESPONSE_CODE_REFRESH)
        }
        super.onBackPressed()
    }
}
