/*
 * Shows recharge tiers in a three-column grid inside a bottom dialog, lets the user pair a tier
 * with a coupon, and starts an in-app payment for it. initViews wires the list, the observers and
 * the click handlers, then asks RechargeFragmentViewModel for the rule data, which reaches
 * setViews and from there the first tier selection. A coupon picked in UserCouponActivity comes
 * back through onActivityResult into RechargeCenterViewModel.couponInfo, whose observer copies it
 * into mCouponInfo and re-runs the selection. mSelectItem and mCouponInfo are the shared state
 * read by checkItem, setCouponViews and saveAppPay, and the payment result returns through the
 * payValue and isShowPayLoading observers.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.ActivityCodes
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.LoadingDialog
import com.veldalin.lingmeng.common.bean.beans.CouponItemInfo
import com.veldalin.lingmeng.common.bean.beans.PayResultInfo
import com.veldalin.lingmeng.common.bean.beans.RechargeRespDto
import com.veldalin.lingmeng.common.bean.beans.RechargeRule
import com.veldalin.lingmeng.common.bean.form.PayForm
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.recycler.decoration.GridRechargeDecoration
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.RechargeDialogAdapter
import com.veldalin.lingmeng.lmcore.basic.utils.PayOrderManager
import com.veldalin.lingmeng.lmcore.controllers.user.card.UserCouponActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeCenterViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeFragmentViewModel
import kotlinx.android.synthetic.main.dialog_new_recharge.*
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

@Route(path = "/lmcore/fragment/RechargeDialogFragment")
class RechargeDialogFragmentNew : BaseDialogFragment() {

    companion object {
        /**
         * Stores the source under IntentParamKey.SOURCE only when it is non-null; with no source,
         * mSource stays null and saveAppPay falls back to BusiConstant.PayEntry.My as the recharge
         * entry.
         */
        fun newInstance(source: String? = null): RechargeDialogFragmentNew {
            val bundle = Bundle()
            if (source != null)
                bundle.putString(IntentParamKey.SOURCE.name, source)

            val rdfn = RechargeDialogFragmentNew()
            rdfn.arguments = bundle
            return rdfn
        }
    }

    private var mSource:String? = null

    /**
     * The adapter is created once on first use; its selectedPostion is the selection index that
     * checkItem and the coupon observer read back.
     */
    private val mAdapter:RechargeDialogAdapter by lazy { RechargeDialogAdapter() }

    override fun getLayoutId()=R.layout.dialog_new_recharge

    /**
     * Runs each time the dialog starts: it turns the dim behind the window off and passes bottom
     * gravity, full width and content height to setDialogParams.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes?.apply {
                dimAmount = 0f
            }
            // The attributes object was changed in place, and writing it back is what makes the
            // window apply the zero dim amount.
            setAttributes(attributes)
            setDialogParams(gravity = Gravity.BOTTOM, width = WindowManager.LayoutParams.MATCH_PARENT, height = WindowManager.LayoutParams.WRAP_CONTENT)

        }
    }

    override fun initViews() {

        mSource = arguments?.getString(IntentParamKey.SOURCE.name)

        rv_list.layoutManager = GridLayoutManager(context,3)
        rv_list.addItemDecoration(GridRechargeDecoration(DensityUtils.dp2px(15f)))
        rv_list.adapter = mAdapter
        tv_recharge_agreement.text = Html.fromHtml("<font color='#333333'>我已阅读并同意</font><font color='#20A9F0'>《用户充值协议》</font>")
        prepareViewModel()
        prepareEvents()

        mFragmentViewModel?.queryNewAppChannelRule(RechargeRuleQueryForm())
        // Restores the saved agreement state; the checkbox click handler writes it back on each
        // tap.
        cb_check_box.isChecked = SessionUtils.getRechargeAgreement()
    }

    private var loadingDialog: LoadingDialog? = null

    private var mFragmentViewModel:RechargeFragmentViewModel? = null
    private var mViewModel:RechargeCenterViewModel? = null
    private var mPlayerViewModel:PlayerViewModel? = null

    private fun prepareViewModel(){

        mViewModel = ViewModelProviders.of(this).get(RechargeCenterViewModel::class.java)
        // A returned coupon is copied field by field into the existing mCouponInfo rather than
        // replacing it; a null value clears it by zeroing the fields and setting isSelector to
        // false.
        mViewModel?.couponInfo?.observe(this, Observer {couponItemInto->
            if(null == couponItemInto){
                mCouponInfo?.apply {
                    this.isSelector = false
                    typeValue = 0
                    couponType = ""
                    useValue = 0
                    couponRecordId = 0
                }
            }else{
                mCouponInfo?.apply {
                    this.isSelector = couponItemInto?.isSelector?:false
                    typeValue = couponItemInto?.typeValue?:0
                    couponType = couponItemInto?.couponType?:""
                    useValue = couponItemInto?.useValue?:0
                    couponRecordId = couponItemInto?.couponRecordId?:0L
                }
            }

            // isRefresh defaults to false, so this runs checkItem(current position, true); the
            // tier has not changed, isEqual is true, and the coupon just chosen keeps its
            // isSelector flag.
            selCouponInfo(isClick = true, position = mAdapter.selectedPostion)

        })

        // payValue carries the order created by queryNewCreateAppPay, and any non-null value is
        // handed to callPay.
        mViewModel?.payValue?.observe(this, Observer{
            it?.apply { callPay(this) }
        })

        mViewModel?.isShowPayLoading?.observe(this, Observer {
            it?.apply { isShowPayLoading(this) }
        })

        mFragmentViewModel = ViewModelProviders.of(this).get(RechargeFragmentViewModel::class.java)
        mFragmentViewModel?.data?.observe(this, Observer {
            setViews(it)
        })

        // The activity-scoped PlayerViewModel feeds the bean balance text here and supplies
        // programId to the pay form in saveAppPay.
        activity?.apply {
            mPlayerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java).apply {
                balance_2.observe(this@RechargeDialogFragmentNew, Observer {
                    it?.apply {
                       this@RechargeDialogFragmentNew.tv_meng_beans.text = "$this"
                    }
                })
            }
        }
    }

    private fun prepareEvents(){
        tv_customer_service.onClickNew {
            // setViews stores the customer-service URL as a view tag, so before the data arrives
            // the tag is null and a tap only shows a toast.
            val url = tv_customer_service.getTag(R.id.view_tag_item_value) as? String
            if(null == url || url.isEmpty()) {
                ToastUtils.show("客服信息获取失败~！")
                return@onClickNew
            }
            ARouter.getInstance()
                    .build("/lmcore/activity/PushWebActivity")
                    .withString(BusiConstant.PUSH_URL, url)
                    .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name,true)
                    .navigation()
        }

        tv_recharge_agreement.onClickNew {
            ARouter.getInstance()
                    .build("/lmcore/activity/PushWebActivity")
                    .withString(BusiConstant.PUSH_URL, LMUtils.getDomainName("/rules/recharge-rule.html"))
                    .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name,true)
                    .navigation()
        }

        // Passes the selected tier's tplId and, only while a coupon is applied, its record id and
        // typeValue so the picker can preselect it; the result returns with REQUEST_CODE_NORMAL.
        cl_coupon_root_view.onClickNew {
            val intent = Intent(context,UserCouponActivity::class.java)
            intent.putExtra(IntentParamKey.TYPE.name,"coupon_ticket")
            mSelectItem?.apply {
                intent.putExtra(IntentParamKey.ID.name, tplId)
            }
            mCouponInfo?.apply {
                if(isSelector == true) {
                    intent.putExtra(IntentParamKey.COUPON_ID.name, couponRecordId)
                    intent.putExtra(IntentParamKey.TITLE.name,typeValue)
                }
            }
            startActivityForResult(intent, ActivityCodes.REQUEST_CODE_NORMAL)
        }
        // A tap on a tier is a click-mode checkItem, so moving to a different tier drops the
        // applied coupon.
        mAdapter.onAdapterClickNew { adapter, view, position ->
            checkItem(position, true)
        }

        // Each button passes its payment type string unchanged to saveAppPay, which puts it in
        // PayForm.payType.
        tv_wxpay.onClickNew {
            saveAppPay("WXPayApp")
        }
        tv_alipay.onClickNew {
            saveAppPay("AlipayApp")
        }

        tv_oppopay.onClickNew {
            saveAppPay("OppoPay")
        }

        cb_check_box.onClick {
            SessionUtils.recordRechargeAgreement(cb_check_box.isChecked)
        }
    }

    private var mRoyalCondition:String = ""

    /**
     * Runs on every data emission. When mOppoService is non-null only that button is shown;
     * otherwise each of the other two buttons is shown only if its type string is in payTypes.
     * Nothing here hides a button.
     */
    private fun setViews(rechargeRespDto: RechargeRespDto){
        tv_customer_service.apply {
            setTag(R.id.view_tag_item_value,rechargeRespDto.customerUrl)
        }
        tv_meng_beans.text = "${rechargeRespDto.beans}"

        mAdapter.setNewData(rechargeRespDto.tplList)

        if(null != mViewModel?.mOppoService){
            tv_oppopay.show()
        }else{

            if(rechargeRespDto.payTypes.contains("WXPayApp")){
                tv_wxpay.show()
            }

            if(rechargeRespDto.payTypes.contains("AlipayApp")){
                tv_alipay.show()
            }
        }

        // userId is later sent as targetUserId; it stays -1 until data arrives, and in that case
        // setBuyInfo receives an empty string.
        mUserIdForRecharge = rechargeRespDto.userId
        mTotalNum = rechargeRespDto.couponNum
        // With isClick true this becomes checkItem(0, true), so the first tier is selected and the
        // coupon label shows that tier's available count.
        selCouponInfo(false,true,0)

    }

    //选择优惠券之后
    private fun selCouponInfo(isRefresh:Boolean = false,isClick: Boolean = false,position:Int = 0){
        // Three modes: isRefresh matches the applied coupon to a tier, isClick selects the given
        // position, and otherwise the current adapter selection is checked again in refresh mode.
        if(isRefresh){
            if (mAdapter.data.isEmpty()) return
            val list = mAdapter.data
            var ret = false
            if (mCouponInfo?.isSelector == true) {
                // For "MJ" the first tier with moneyValue >= useValue is chosen; any other type
                // needs an exact match. With useValue 50 and tiers 30, 60, "MJ" picks 60 while the
                // other type finds nothing.
                when (mCouponInfo?.couponType) {
                    "MJ" -> {    //满减  选择第一个充值金额大于等于的
                        val select = list.filter {
                            it.moneyValue >= mCouponInfo?.useValue ?: 0
                        }
                        ret = select.apply {
                            if (this.isNotEmpty()) {
                                // Calling checkItem with isClick false keeps the coupon's
                                // isSelector even though the tier changes.
                                checkItem(list.indexOf(first()), false)
                            }
                        }.isNotEmpty()
                    }
                    else ->     //立减 满足直接选择对应的如果没有不处理
                    {
                        val select = list.filter {
                            it.moneyValue == mCouponInfo?.useValue ?: 0
                        }
                        ret = select.apply {
                            if (this.isNotEmpty()) {
                                checkItem(list.indexOf(first()), false)
                            }
                        }.isNotEmpty()
                    }
                }
                // When no tier fits, the coupon is replaced by a blank CouponItemInfo that carries
                // only the total, the grid selection is cleared to -1, and the label shows the
                // total count.
                if(!ret){
                    mCouponInfo = CouponItemInfo()
                    mCouponInfo?.total = mTotalNum
                    if(mAdapter.selectedPostion != -1)
                        mAdapter.setSelection(-1)
                    setCouponViews(false)
                }

            }else{
                mCouponInfo?.total = mTotalNum
                if(mAdapter.selectedPostion !=-1)
                    mAdapter.setSelection(-1)
                setCouponViews(false)
            }

        }else if(isClick){
            checkItem(position,isClick)
        }else{
            checkItem(mAdapter.selectedPostion,isClick)
        }
    }

    private var mUserIdForRecharge = -1

    /**
     * couponNum from the server, shown as the label whenever no coupon is applied and the view is
     * not in click mode.
     */
    private var mTotalNum = 0

    /**
     * Starts as an empty object rather than null, so the coupon observer's apply blocks always
     * have a target to copy into.
     */
    private var mCouponInfo:CouponItemInfo? = CouponItemInfo()

    private var mSelectItem: RechargeRule? = null

    //true 点击事件  false 刷新数据
    private fun checkItem(position:Int,isClick:Boolean){

        val item = mAdapter.getItem(position)

        val isEqual = mSelectItem?.tplId == item?.tplId

        mSelectItem = item

        mAdapter.setSelection(position)

        // Uses the tier's discountInfo when it is non-empty, and otherwise falls back to
        // mRoyalCondition.
        var detailText = if (!mSelectItem?.discountInfo.isNullOrEmpty()) mSelectItem?.discountInfo ?: "" else mRoyalCondition
        if(detailText.isEmpty()){
            tv_recharge_detail.text = ""
        }else{
            tv_recharge_detail.text = detailText
        }

        // On a new tier, useCount becomes its validCouponNum (0 when null). In click mode the
        // applied coupon is also dropped; in refresh mode it is kept, because selCouponInfo has
        // already matched the tier to the coupon.
        if(!isEqual){
            mCouponInfo?.useCount = mSelectItem?.validCouponNum?:0
            if(isClick){
                mCouponInfo?.isSelector = false
            }
        }
        setCouponViews(isClick)
    }

    /**
     * With a coupon applied, the price is moneyValue minus typeValue, so a 100 tier with typeValue
     * 20 shows "¥ 80". Without one, the full price is shown, and in click mode the label becomes a
     * red badge when useCount > 0 and gray text otherwise.
     */
    private fun setCouponViews(isClick: Boolean){
        iv_coupon_icon_two.show()
        if(mCouponInfo?.isSelector?:false){
            tv_coupon_used.apply {
                backgroundDrawable = null
                textColor = GlobalUtils.formatColor("#FF3B30")
                text = "-¥ ${mCouponInfo?.typeValue}"
            }
            tv_real_money_content.text = "¥ ${(mSelectItem?.moneyValue?:0)- mCouponInfo!!.typeValue}"
        }else{
            tv_real_money_content.text = "¥ ${mSelectItem?.moneyValue?:0}"
            if(isClick){
                if(mCouponInfo?.useCount?:0 > 0){
                    tv_coupon_used.apply {
                        text = "${mCouponInfo?.useCount}张可用"
                        backgroundResource = R.drawable.lm_core_bg_message_red_point
                        textColor = GlobalUtils.getColor(R.color.white)
                    }
                }else{
                    tv_coupon_used.apply {
                        backgroundDrawable = null
                        textColor = GlobalUtils.getColor(R.color.black_999)
                        text = "无可用优惠券"
                    }
                }
            }else{
                tv_coupon_used.apply {
                    text = "${mCouponInfo?.total}张"
                    backgroundDrawable = null
                    textColor = GlobalUtils.getColor(R.color.black_999)
                }
            }
        }

    }

    /**
     * The checks run in order (network, login, selected tier, agreement checkbox), and each
     * failure shows a toast and returns before any request is made.
     */
    private fun saveAppPay(payType: String){

        if (!NetUtils.isNetConnected) {
            ToastUtils.show(R.string.net_is_down)
            return
        }
        if (!GlobalUtils.checkLoginNoJump()) {
            ToastUtils.show(R.string.not_login)
            return
        }

        // When mSelectItem is null the run block shows a toast, and its return leaves saveAppPay.
        mSelectItem?: kotlin.run {
            ToastUtils.show(R.string.plz_choose_recharge_count)
            return
        }

        if(!cb_check_box.isChecked){
            ToastUtils.show("请勾选我已阅读并同意")
            return
        }

        mViewModel?.setBuyInfo("person_center",mSelectItem?.moneyValue?:0,if(mUserIdForRecharge == -1) "" else mUserIdForRecharge.toString())


        val payForm = PayForm().apply {
            this.payType = payType
            this.tplId = mSelectItem?.tplId ?: 0
            // If no data has arrived, mUserIdForRecharge is still -1 and is sent as -1L here.
            this.targetUserId = mUserIdForRecharge.toLong()
            if(!mSource.isNullOrEmpty()){
                this.rechargeEntry = mSource ?: ""
            }else{
                this.rechargeEntry = BusiConstant.PayEntry.My
            }
            // couponRecordId is set only while a coupon is applied, so an unapplied coupon never
            // reaches the order.
            mCouponInfo?.let {
                if(it.isSelector == true) {
                    this.couponRecordId = it.couponRecordId
                }
            }
            this.programId = mPlayerViewModel?.programId
        }

        // The result comes back through the payValue and isShowPayLoading observers registered in
        // prepareViewModel.
        mViewModel?.queryNewCreateAppPay(payForm)

    }

    /**
     * The dialog is built lazily and cannot be cancelled; when context is null, the `?: return`
     * skips showing it. It is not shown again while already visible, so repeated true values do
     * not stack dialogs.
     */
    private fun isShowPayLoading(isShow: Boolean) {
        if (isShow) {
            if (null == loadingDialog) {
                context?.apply {
                    loadingDialog = LoadingDialog(this).apply {
                        setCancelable(false)
                    }
                } ?: return
            }
            loadingDialog?.apply {
                if (!isShowing) {
                    showDialog(R.string.query_order_info)
                }
            }
        } else {
            loadingDialog?.dismiss()
        }
    }

    private fun callPay(pay: PayResultInfo) {
        // requireActivity throws IllegalStateException if the fragment is detached when the pay
        // result arrives.
        PayOrderManager.callPay(pay, requireActivity())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            ActivityCodes.REQUEST_CODE_NORMAL->{
                when(resultCode){
                    ActivityCodes.RESPONSE_CODE_BEAN->{
                        // The `as?` cast yields null for a missing or mistyped extra, and posting
                        // null clears the applied coupon through the observer.
                        val itemInfo = data?.getSerializableExtra(IntentParamKey.BEAN.name) as? CouponItemInfo
                        mViewModel?.couponInfo?.value = itemInfo
                    }
                    else->{}
                }
            }
            else->{}
        }
    }
}
