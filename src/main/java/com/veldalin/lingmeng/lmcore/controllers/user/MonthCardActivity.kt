/*
 * Builds a month-card page from one ViewModel query: a card status area, a horizontal strip of
 * privilege cells, and a list of daily reward records with a header row for today's entry.
 * prepareViews sets up the list and the header, subscribes to the ViewModel's LiveData, and then
 * starts the first query. The page result flows into setPageViews, which fills the status views
 * and hands off to setPrivilegeList and setRecordList. Buying and claiming show a loading state
 * and call the ViewModel; the activity reacts only through the four observed LiveData fields.
 * State shared across these paths includes mIsBuyCard, mEnterTime and mRoyalHtml, all taken from
 * the last page result, and mAnimatorSet, which drives the header's pulse.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.MonthCardInfo
import com.veldalin.lingmeng.common.bean.beans.MonthCardItemInfo
import com.veldalin.lingmeng.common.bean.beans.MonthCardPrivilege
import com.veldalin.lingmeng.common.bean.form.MonthCardFrom
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.getTypeFace
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.controllers.dialog.MonthCardDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.MonthCardViewModel

import kotlinx.android.synthetic.main.activity_month_card.*

@Route(path = "/lmcore/activity/MonthCardActivity")
class MonthCardActivity : BaseViewActivity() {
    // Created lazily in initViewModel and used for every request; the null-safe calls mean nothing
    // is sent before that point.
    private var mViewModel: MonthCardViewModel? = null
    // One dialog instance serves both the question icon and the privilege cells; each use
    // dismisses it if added, clears its params and sets new ones before showing it again.
    private var mPrivilegeDialog: MonthCardDialogFragment? = null
    // Shared by the buy-error prompt and the "open a card first" prompt; clearAll is called before
    // every reuse so text from the previous prompt does not carry over.
    private var mAlertDialog: NewAlertDialog? = null
    // Holds the header pulse; cancelAnimation sets it to null so the next startAnimation builds a
    // fresh set.
    private var mAnimatorSet: AnimatorSet? = null

    /** 错误码，弹窗使用*/
    private var mErrorCode:Int = 0
    // Set by setPageViews: false when the result carries a consumeBeans cost, true otherwise; a
    // header tap claims when true and offers to buy when false.
    private var mIsBuyCard = false
    // Inflated once and added as the list header; its month_card_tag tag holds today's
    // MonthCardItemInfo, which the header click handler reads back.
    private var mHeaderView:View? = null
    // Copied from the last page result; the error-3 dialog button only navigates when this is
    // non-empty.
    private var mRoyalHtml:String = ""

    /** 进入页面的时间*/
    private var mEnterTime = ""

    override fun getLayoutId(): Int = R.layout.activity_month_card

    // Attaches the adapter before the header is added, and calls initViewModel before queryPage so
    // the observers exist when the first result arrives.
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        super.prepareViews(rootView, savedInstanceState)
        rvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvList.adapter = adapter
        adapter.setEnableLoadMore(false)

        // The null check keeps a second call from adding a duplicate header.
        if (mHeaderView == null){
            mHeaderView = LayoutInflater.from(this).inflate(R.layout.item_month_card_list_header,null)
            adapter.addHeaderView(mHeaderView)
        }
        initViewModel()
        queryPage()
    }

    private fun initViewModel(){
        mViewModel = ViewModelProviders.of(this).get(MonthCardViewModel::class.java).apply {
            // A non-null page result triggers the full re-render in setPageViews.
            result.observe(this@MonthCardActivity, androidx.lifecycle.Observer {
                if (it != null){
                    setPageViews(it)
                }
            })
            // Only a true value shows the error page, in its network form with a reload button.
            resuleErrorStatus.observe(this@MonthCardActivity, androidx.lifecycle.Observer {
                if (it != null && it){
                    setEmptyOrErrorPage(true,true)
                }
            })
            // Hides loading on any true final status, whether the request succeeded or failed.
            finalStatus.observe(this@MonthCardActivity, androidx.lifecycle.Observer {
                if (it != null && it){
                    hideLoadingView()
                }
            })
            // Code 5 re-queries the page instead of prompting; every other code is kept in
            // mErrorCode because the dialog callback reads that field when the right button is
            // pressed.
            buyCardErrorStatus.observe(this@MonthCardActivity, androidx.lifecycle.Observer {
                if (it != null){
                    if (it == 5){
                        queryPage()
                    }else {
                        mErrorCode = it
                        mAlertDialog = mAlertDialog?:NewAlertDialog(this@MonthCardActivity)
                        mAlertDialog?.clearAll()
                        mAlertDialog?.setPromptSecondText(size = 16f, color = R.color.color_black03)
                        // A server message, when present, replaces the default text that each code
                        // otherwise uses.
                        val errorMsg = this.buyCardErrorMsg.value
                        // Codes 1 to 4 each set a default text and a right-button label; any other
                        // code shows the dialog with only its styling and the cancel button.
                        if (it == 1){
                            mAlertDialog?.setPromptSecondText(errorMsg?: getString(R.string.verification))?.setPromptBtnRight(getString(R.string.go_verification))
                        }else if (it == 2){
                            mAlertDialog?.setPromptSecondText(errorMsg?: getString(R.string.verification_two))?.setPromptBtnRight(getString(R.string.go_recharge))
                        }else if (it == 3){
                            mAlertDialog?.setPromptSecondText(errorMsg?: getString(R.string.verification_three))?.setPromptBtnRight(getString(R.string.become_royal))
                        }else if (it == 4){
                            mAlertDialog?.setPromptSecondText(errorMsg?: getString(R.string.verification_four))?.setPromptBtnRight(getString(R.string.go_verification))
                        }
                        // The right-button handler branches on mErrorCode, so codes 1 and 4 both
                        // open the login route with CHECK_MOBILE set, 2 opens recharge and 3 opens
                        // the stored URL.
                        mAlertDialog?.setPromptBtnCancel(getString(R.string.cancel),color = R.color.black_333)?.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                            when(mErrorCode){
                                1 ->{
                                    ARouter.getInstance().build("/lmapp/activity/LoginNewActivity").with(Bundle().apply {
                                        putBoolean("CHECK_MOBILE",true)
                                    }).navigation()
                                }
                                2 ->{
                                    jump(RechargeCenterActivityNew::class.java)
                                }
                                3 ->{
                                    if (!TextUtils.isEmpty(mRoyalHtml)){
                                        jump(PushWebActivity::class.java,extra = Bundle().apply {
                                            putString(BusiConstant.PUSH_URL,mRoyalHtml)
                                            putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name,true)
                                        })
                                    }
                                }
                                4 ->{
                                    ARouter.getInstance().build("/lmapp/activity/LoginNewActivity").with(Bundle().apply {
                                        putBoolean("CHECK_MOBILE",true)
                                    }).navigation()
                                }
                            }
                        }))
                    }
                }
            })
        }
    }

    // Click handlers use onClickNew throughout; the header handler is bound through mHeaderView,
    // so it relies on prepareViews having inflated the header first.
    override fun initEvents(rootView: View) {
        ivMCBack.onClickNew {
            //返回退出
            onBackPressed()
        }
        // Opens the dialog at the bottom with the 0f/487f params; a dialog that is already added
        // is dismissed first so show is not called on an attached fragment.
        ivMCQuestion.onClickNew {
            if (mPrivilegeDialog != null) {
                if (mPrivilegeDialog!!.isAdded) {
                    mPrivilegeDialog!!.dismiss()
                }
            }
            mPrivilegeDialog = mPrivilegeDialog?:MonthCardDialogFragment.newInstance()
            mPrivilegeDialog?.clearParams()
            mPrivilegeDialog?.setViewParams(0f,487f, Gravity.BOTTOM)
            mPrivilegeDialog?.show(supportFragmentManager, "MonthCardDialogFragment")
        }
        tvMCBuyCard.onClickNew {
            //购买月卡
            mErrorCode = 0
            buyMonthCard()
        }
        // The header tag is set only by setRecordList; with no tag yet, or with today's entry
        // already "Got", the tap does nothing.
        mHeaderView?.findViewById<FrameLayout>(R.id.flMCHeaderRootView)?.onClickNew {
            val tag = mHeaderView?.getTag(R.id.month_card_tag)
            if (tag == null || tag !is MonthCardItemInfo){
                return@onClickNew
            }
            if (tag.getType == "Got"){
                return@onClickNew
            }
            if (mIsBuyCard){
                //点击领取
                clickReceive(tag.targetDate,tag.getType,tag.beans,tag.moeCoins)
            }else{
                //点击提示开通月卡
                mAlertDialog = mAlertDialog?:NewAlertDialog(this@MonthCardActivity)
                mAlertDialog?.clearAll()
                mAlertDialog?.setPromptSecondText(getString(R.string.determine),16f,R.color.color_black03,true)?.setPromptBtnRight(getString(R.string.sure))?.setPromptBtnCancel(getString(R.string.cancel),color = R.color.black_333)?.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                    buyMonthCard()
                }))
            }
        }
        // Only the status text reaches this handler, because convert registers it; only "ReGet"
        // rows send a claim, and "Got" or "Get" rows ignore the tap.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.tvMCItemStatus ->{
                    //领取补领请求
                    val get = adapter.getItem(position)
                    if (get == null || get !is MonthCardItemInfo){
                        return@setOnItemChildClickListener
                    }
                    when(get.getType){
                        "ReGet" ->{
                            clickReceive(get.targetDate,get.getType,get.beans,get.moeCoins)
                        }
                        else ->{
                        }
                    }
                }
            }
        }
    }

    // Calls this class's showLoadingView override, which also hides the page content and the error
    // page before the query.
    private fun queryPage(){
        showLoadingView()
        mViewModel?.queryMCPage()
    }

    // Uses the base showLoadingView, bypassing this class's override, so the page content stays
    // visible while buying.
    private fun buyMonthCard() {
        super.showLoadingView()
        mViewModel?.buyMonthCard()
    }

    /**
     * 用户点击领取操作
     * @param target 目标时间
     * @param type 领取行为类型
     * @param beans 目标领取萌豆
     * @param coins 目标领取萌币
     */
    private fun clickReceive(target:String,type:String,beans:Long,coins:Long){
        // Also uses the base loading view, and sends the page's enter time with the claim so the
        // request is tied to the loaded page.
        super.showLoadingView()
        mViewModel?.saveGetWelfare(MonthCardFrom(type,target,beans,coins,mEnterTime))
    }

    // Stores enterTime and royalUrl first, because later claims and the error-3 button read them,
    // then hides the error page.
    private fun setPageViews(pageInfo:MonthCardInfo) {
        mEnterTime = pageInfo.enterTime
        mRoyalHtml = pageInfo.royalUrl
        setEmptyOrErrorPage(false)
        tvMCCurrentBeans.setMyTypeface()
        // A null or empty expTime gives a blank label; otherwise the time is shown with a suffix.
        tvMCDueTime.text = if (pageInfo.userCardInfo?.expTime == null){
            ""
        }else{
            if (TextUtils.isEmpty(pageInfo.userCardInfo?.expTime)){
                ""
            }else{
                "${pageInfo.userCardInfo?.expTime}到期"
            }
        }
        // A non-null consumeBeans marks a card that is not yet bought: the buy button shows, the
        // count shows maxGetBeans, and the day counter is formatted as 0 and 0.
        if (pageInfo.userCardInfo?.consumeBeans != null){
            //未开通月卡
            tvMcTextTwo.hide()
            tvMCBuyCard.show()
            tvMCText.text = StringBuilder().append("花费").append(pageInfo.userCardInfo?.consumeBeans?:"").append(getString(R.string.md)).toString()
            tvMCCurrentBeans.text = pageInfo.userCardInfo?.maxGetBeans?.toString()?:""
            tvMCBeansText.text = getString(R.string.remind)
            tvMCReplaceCount.text = String.format(getString(R.string.month_text),0,0)
            mIsBuyCard = false
            // Passes the card cost to the ViewModel, which buyMonthCard can then use.
            mViewModel?.mCardCharge = pageInfo.userCardInfo?.consumeBeans?:""
        }else{
            // In the bought branch, gotBeans falls back to "0" when missing, and the counter uses
            // gotDays and unGetDays.
            tvMcTextTwo.show()
            tvMCBuyCard.hide()
            tvMCText.text = getString(R.string.cumulative_receive)
            tvMCCurrentBeans.text = pageInfo.userCardInfo?.gotBeans?.toString()?:"0"
            tvMCBeansText.text = getString(R.string.md)
            tvMcTextTwo.text = StringBuilder().append("（最多领取").append(pageInfo.userCardInfo?.maxGetBeans?:"").append("萌豆）").toString()
            tvMCReplaceCount.text = String.format(getString(R.string.month_text),pageInfo.gotDays,pageInfo.unGetDays)
            //已开通月卡
            mIsBuyCard = true
        }
        // A null privilege list is passed on as empty, which hides the strip.
        pageInfo.privilegeInfo?.let {
            //设置特权列表
            setPrivilegeList(it)
        }?:let {
            setPrivilegeList(arrayListOf())
        }

        // A null record list is passed on as empty, which leads setRecordList to the empty view.
        pageInfo.gotRecords?.let {
            //设置领取记录列表
            setRecordList(it,pageInfo.nowDayGetInfo)
        }?:let {
            setRecordList(arrayListOf(),pageInfo.nowDayGetInfo)
        }
    }

    // An empty list hides the whole strip and leaves any old cells in place, since the return
    // comes before removal.
    private fun setPrivilegeList(list:ArrayList<MonthCardPrivilege>){
        if (list.isEmpty()){
            hsvMCPrivilegeListRootView.hide()
            return
        }
        hsvMCPrivilegeListRootView.show()
        // Clears old cells so that repeated page loads do not stack duplicates.
        if (llMCPrivilegeList.childCount > 0){
            llMCPrivilegeList.removeAllViews()
        }
        list.forEach {
            llMCPrivilegeList?.addView(getPrivilegeView(it))
        }
    }

    // Each cell stores its privilege as a tag on its root, and the click handler reads it back
    // from the clicked view rather than capturing the parameter.
    private fun getPrivilegeView(tag:MonthCardPrivilege):View{
        val subView = View.inflate(this, R.layout.view_month_card_privilege, null)
        val clMCPrivilegeItemRootView = subView.findViewById<ConstraintLayout>(R.id.clMCPrivilegeItemRootView)
        clMCPrivilegeItemRootView.setTag(R.id.month_card_tag,tag)
        // Fixed 94 by 74 dp cell size, converted to pixels for the horizontal row.
        val params = LinearLayout.LayoutParams(DensityUtils.dp2px(94f), DensityUtils.dp2px(74f))
        subView.layoutParams = params
        val sdvMCPrivilegeImage = subView.findViewById<SimpleDraweeView>(R.id.sdvMCPrivilegeImage)
        // With no pic, the image view keeps its layout default.
        if (!TextUtils.isEmpty(tag.pic)){
            ImageUtils.loadImage(sdvMCPrivilegeImage, tag.pic!!,50f,50f)
        }
        val tvMCPrivilegeText = subView.findViewById<TextView>(R.id.tvMCPrivilegeText)
        tvMCPrivilegeText.text = tag.description
        val tvMCPrivilegeBubble = subView.findViewById<TextView>(R.id.tvMCPrivilegeBubble)
        tvMCPrivilegeBubble.hide()
        // The bubble starts hidden; gotRedTotalTimes takes priority, so a privilege with both
        // counts shows only the red-packet count, and with neither the bubble stays hidden.
        when{
            tag.gotRedTotalTimes != null ->{
                //已抢红包次数
                tvMCPrivilegeBubble.show()
                tvMCPrivilegeBubble.text = "已抢 ${tag.gotRedTotalTimes} 红包"
            }
            tag.leftReGetTimes != null ->{
                //剩余补领次数
                tvMCPrivilegeBubble.show()
                tvMCPrivilegeBubble.text = "${tag.leftReGetTimes}"
            }
        }
        // Only privileges with a non-empty popMsg open the dialog, centered with the 255f/0f
        // params and the privilege as its bean.
        clMCPrivilegeItemRootView.onClickNew {
            val tag1 = it?.getTag(R.id.month_card_tag)
            val privilegeInfo = tag1 as? MonthCardPrivilege
            privilegeInfo?:return@onClickNew
            if (mHeaderView?.animation != null){
                Log.e("curAnim","curAnim != null")
            }
            if (!TextUtils.isEmpty(privilegeInfo.popMsg)){
                if (mPrivilegeDialog != null) {
                    if (mPrivilegeDialog!!.isAdded) {
                        mPrivilegeDialog!!.dismiss()
                    }
                }
                mPrivilegeDialog = mPrivilegeDialog?:MonthCardDialogFragment.newInstance()
                mPrivilegeDialog?.clearParams()
                mPrivilegeDialog?.setViewParams(255f, 0f,Gravity.CENTER,1,bean = privilegeInfo)
                mPrivilegeDialog?.show(supportFragmentManager, "MonthCardDialogFragment")
            }
        }
        return subView
    }

    // The header is shown only when records exist and nowDayInfo is non-null; with empty records
    // it is left as it was.
    private fun setRecordList(data:ArrayList<MonthCardItemInfo>,nowDayInfo:MonthCardItemInfo?){
        if (data.isNotEmpty()){
            if (nowDayInfo == null){
                mHeaderView?.let {
                    it.hide()
                }
            }else{
                mHeaderView?.let {
                    it.show()
                }
                val mFlMCHeaderRootView = mHeaderView?.findViewById<FrameLayout>(R.id.flMCHeaderRootView)
                mHeaderView?.findViewById<TextView>(R.id.tvMCHeaderBoon)?.let {
                    it.text = "萌豆${nowDayInfo.beans}  萌币${nowDayInfo.moeCoins}"
                }
                // Kept on the header so its click handler can claim with today's target date, type
                // and amounts.
                mHeaderView?.setTag(R.id.month_card_tag,nowDayInfo)
                val tvMCHeaderGet = mHeaderView?.findViewById<TextView>(R.id.tvMCHeaderGet)
                // "Got" greys the label and stops the pulse, and "Get" starts it; any other type
                // leaves the label text and the animation as they were.
                when(nowDayInfo.getType){
                    "Got" ->{
                        tvMCHeaderGet?.text = "已领取"
                        tvMCHeaderGet?.setTextColor(Color.parseColor("#BFB9A1"))
                        mHeaderView?.let {
                            stopAnimation(it)
                        }
                    }
                    "Get" ->{
                        tvMCHeaderGet?.text = "待领取"
                        tvMCHeaderGet?.setTextColor(Color.parseColor("#FDF5D7"))
                        mHeaderView?.let {
                            startAnimation(it)
                        }

                    }
                }
            }
            // Replaces the whole list and ends load-more at once, since paging was disabled in
            // prepareViews.
            adapter.replaceData(data)
            adapter.loadMoreEnd()
        }else{
            //列表处理
            showErrorView(adapter.data, isEmptyData = true)
        }
    }

    // Binds one reward record per row; the status text is the only clickable child.
    private val adapter: BaseQuickAdapter<MonthCardItemInfo, BaseViewHolder> =
        object : BaseQuickAdapter<MonthCardItemInfo, BaseViewHolder>(R.layout.item_core_month_card_list) {
            override fun convert(helper: BaseViewHolder?, item: MonthCardItemInfo?) {
                if (helper != null && item != null) {
                    val itemRoot = helper.getView<ConstraintLayout>(R.id.clMCItemRootView)
                    // Alternates row backgrounds by parity; adapterPosition includes the header
                    // row, so the first record is at position 1 and gets the drawable.
                    when(helper.adapterPosition % 2){
                        0 ->{
                            itemRoot.setBackgroundResource(R.color.transparent)
                        }
                        1 ->{
                            itemRoot.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_c_white_04)
                        }
                    }
                    helper.setText(R.id.tvMCItemMeng,"萌币*${item.moeCoins}")
                        .setText(R.id.tvMCItemBeans,"萌豆*${item.beans}")
                        .setText(R.id.tvMCItemDate,item.timeStr).setTypeface(getTypeFace(), R.id.tvMCItemDate)
                    val tvMCItemStatus = helper.getView<TextView>(R.id.tvMCItemStatus)

                    // Resets the status styling on every bind because rows are recycled; only
                    // "ReGet" then switches to the filled button look with extra padding.
                    tvMCItemStatus.setBackgroundResource(R.color.transparent)
                    tvMCItemStatus.setTextColor(Color.parseColor("#978B73"))
                    tvMCItemStatus.setPadding(0,0,DensityUtils.dp2px(1f),0)
                    when(item.getType){
                        "Got" ->{
                            tvMCItemStatus.text = "已领取"
                        }
                        "Get" ->{
                            tvMCItemStatus.text = "未领取"
                        }
                        "ReGet" ->{
                            tvMCItemStatus.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_khaki_04)
                            tvMCItemStatus.text = "补领"
                            tvMCItemStatus.setTextColor(Color.parseColor("#FDF5D7"))
                            tvMCItemStatus.setPadding(DensityUtils.dp2px(7f),DensityUtils.dp2px(3f),DensityUtils.dp2px(7f),DensityUtils.dp2px(3f))
                        }
                    }
                    // Registers the status view for setOnItemChildClickListener in initEvents.
                    helper.addOnClickListener(R.id.tvMCItemStatus)
                }
            }
        }

    // Exposes the same adapter to the base class, which uses it for showErrorView and load-more
    // handling.
    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter

    override fun nextEmpty() {
        adapter.loadMoreEnd()
    }

    override fun nextError() {
        adapter.loadMoreFail()
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    // Hides the page content and the error page before the base spinner appears; if the synthetic
    // error view cannot be reached, the error container is looked up by id instead.
    override fun showLoadingView() {
        ilMCPage.hide()
        try {
            ilMCErrorPage.hide()
        }catch (e:Exception){
            findViewById<ConstraintLayout>(R.id.linearLayout6)?.let{
                it.hide()
            }
        }
        super.showLoadingView()
    }

    // isShow toggles the error page and the page content in opposite directions; the same fallback
    // by id is used when the synthetic view throws.
    private fun setEmptyOrErrorPage(isShow: Boolean,isNetWork:Boolean = false) {
        try {
            if (isShow) {
                ilMCErrorPage.show()
            }else{
                ilMCErrorPage.hide()
            }
        }catch (e:Exception){
            if (isShow){
                findViewById<ConstraintLayout>(R.id.linearLayout6)?.let{
                    it.show()
                }
            }else{
                findViewById<ConstraintLayout>(R.id.linearLayout6)?.let{
                    it.hide()
                }
            }
        }
        // The reload listener is rebound each time the error page is shown, and it calls
        // queryPage, which shows loading again.
        if (isShow){
            ilMCPage.hide()
            //空页面
            findViewById<TextView>(R.id.tv_reload)?.onClickNew {
                //重新加载
                queryPage()
            }
            // The network variant shows the network image and the reload button; the empty variant
            // uses the base empty message and hides reload.
            if (isNetWork){
                findViewById<ImageView>(R.id.no_data_image)?.setImageResource(R.mipmap.network_unable)
                findViewById<TextView>(R.id.emptyText)?.text = getString(R.string.network_unenable)
                findViewById<TextView>(R.id.tv_reload)?.show()
            }else{
                findViewById<ImageView>(R.id.no_data_image)?.setImageResource(R.mipmap.empty_data_03)
                findViewById<TextView>(R.id.emptyText)?.text = getEmptyMsg()
                findViewById<TextView>(R.id.tv_reload)?.hide()
            }
        }else{
            ilMCPage.show()
        }
    }

    // Pulses the view on both axes, 1 to 1.03 and back, every 1000 ms with infinite repeats; the
    // existing set is reused if present.
    private fun startAnimation(view:View){
        if (mAnimatorSet == null){
            mAnimatorSet = AnimatorSet()
        }
        val scaleXAnimator = ObjectAnimator.ofFloat(view,View.SCALE_X,1f,1.03f,1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view,View.SCALE_Y,1f,1.03f,1f)
        scaleXAnimator.repeatCount = ValueAnimator.INFINITE
        scaleYAnimator.repeatCount = ValueAnimator.INFINITE
        val tmpSet = AnimatorSet()
        tmpSet.duration = 1000
        tmpSet.interpolator = LinearInterpolator()
        tmpSet.playTogether(scaleXAnimator,scaleYAnimator)
        mAnimatorSet?.playTogether(tmpSet)
        mAnimatorSet?.start()
    }

    // Does nothing if no pulse was ever started; otherwise it cancels, then snaps the scale back
    // to 1 in 10 ms with a fresh set.
    private fun stopAnimation(view:View){
        if (mAnimatorSet == null){
            return
        }
        cancelAnimation()
        if (mAnimatorSet == null){
            mAnimatorSet = AnimatorSet()
        }
        val scaleXAnimator = ObjectAnimator.ofFloat(view,View.SCALE_X,1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view,View.SCALE_Y,1f)
        val tmpSet = AnimatorSet()
        tmpSet.duration = 10
        tmpSet.interpolator = LinearInterpolator()
        tmpSet.playTogether(scaleXAnimator,scaleYAnimator)
        mAnimatorSet?.playTogether(tmpSet)
        mAnimatorSet?.start()
    }

    // Cancels the set and drops its listeners, then clears the field so later calls see no running
    // animation.
    private fun cancelAnimation(){
        if (mAnimatorSet != null){
            mAnimatorSet?.cancel()
            mAnimatorSet?.removeAllListeners()
            mAnimatorSet = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports a page view on every resume, not only on the first entry; a null service skips
        // the report.
        LingMengService.getService(IStatistics::class.java)?.onPageShow("贵族月卡页面")
    }

    // Dismisses an added dialog, closes the alert and cancels the pulse before the base teardown,
    // so none of them outlive the activity.
    override fun onDestroy() {
        if (mPrivilegeDialog != null) {
            if (mPrivilegeDialog!!.isAdded) {
                mPrivilegeDialog!!.dismiss()
            }
        }
        mAlertDialog?.dismiss()
        cancelAnimation()
        super.onDestroy()
    }
}
