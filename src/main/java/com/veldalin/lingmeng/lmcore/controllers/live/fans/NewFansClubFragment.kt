/*
 * Shows a bottom sheet for a live program's fan club. It asks NewFansClubViewModel for the club's
 * main page, using the program id held in the activity-scoped PlayerViewModel, and redraws the
 * club header, the six-avatar member strip, the user's card and a horizontal task/privilege list
 * from each fansResult. Clicks either call back into NewFansClubViewModel (join, check-in, bubble
 * click), open NewFansListPageFragment or NewFansExplainDialogFragment, or post values on
 * PlayerViewModel LiveData for the player screen and then dismiss. The last FansRankInfo, the
 * cached lists for both tabs, the selected tab and the price on the join button are kept as fields
 * and read by later clicks and observers. One shared AnimatorSet drives the pulse on unfinished
 * check-in icons and is cancelled on a tab switch and on destroy.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.FansListInfo
import com.veldalin.lingmeng.common.bean.beans.FansRankInfo
import com.veldalin.lingmeng.common.bean.beans.Intimate
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.Privilege
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.NewFansClubViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.fragment_new_fans.*
import org.jetbrains.anko.startActivity

/**
 * 粉丝团页面
 */
class NewFansClubFragment : BaseDialogFragment() {

    /**
     * One set is shared by all check-in icon pulses. startAnimation keeps adding to it,
     * stopAnimation and cancelAnimation tear it down, and null means nothing is running.
     */
    private var mAnimatorSet: AnimatorSet? = null

    override fun getLayoutId(): Int = R.layout.fragment_new_fans

    /**
     * Fragment-scoped, so join, check-in and countdown state live only as long as this dialog.
     */
    private var mViewModel: NewFansClubViewModel? = null

    private var mFansInfo: FansRankInfo? = null

    /**
     * Activity-scoped model shared with the player screen. It supplies programId (-1 is sent when
     * it is absent) and receives the events this dialog raises.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    /**
     * One list dialog is reused by the rank, member and feedback entries, so at most one of them
     * is tracked at a time.
     */
    private var mDialog: NewFansListPageFragment? = null
    private var mExplainDialog: NewFansExplainDialogFragment? = null

    /**当前 是否显示亲密度*/
    private var isShowIntimateTab = true

    /**
     * Cached by setTabViews so the tab clicks can swap the adapter's data without a new query. A
     * null cache shows an empty list.
     */
    private var mIntimateList: ArrayList<Intimate>? = null
    private var mPrivilegeList: ArrayList<Privilege>? = null

    /**当前需要支付的价格*/
    private var mPrice:Long? = null

    /**
     * Renders both Privilege and Intimate rows. An item that is an Intimate gets the progress
     * text, done mark and colors; any other Privilege gets a plain description.
     */
    private val adapter = object : BaseQuickAdapter<Privilege, BaseViewHolder>(R.layout.recycler_item_intimate) {

        // Each cell is a fifth of the screen width, so five cells fill one screen of the
        // horizontal list; e.g. a 1080 px screen gives 216 px cells.
        private val mWidth = ScreenUtils.getScreenWidth() / 5
        override fun convert(helper: BaseViewHolder?, item: Privilege?) {
            if (helper != null && item != null) {
                helper.getView<ConstraintLayout>(R.id.con).apply {
                    layoutParams.width = mWidth
                    requestLayout()
                }
                val icon = helper.getView<SimpleDraweeView>(R.id.sdv)
                ImageUtils.loadImage(icon, item.pic, 40f, 40f)
                val des = helper.getView<TextView>(R.id.tv_description)
                des.text = item.description
                val done = helper.getView<TextView>(R.id.tv_done)
                val num = helper.getView<TextView>(R.id.tv_num)
                if (item is Intimate) {
                    num.show()
                    // fontColor picks pink for both texts; otherwise the description is dark gray
                    // and the count light gray.
                    des.setTextColor(if (item.fontColor) GlobalUtils.getColor(R.color.fans_pink) else GlobalUtils.getColor(R.color.black_333))
                    num.text = item.achievedInfo
                    num.setTextColor(if (item.fontColor) GlobalUtils.getColor(R.color.fans_pink) else GlobalUtils.getColor(R.color.black_999))
                    if (item.achieved) {
                        done.show()
                    } else {
                        done.hide()
                    }
                    // Only an unfinished check-in task pulses. When it is achieved on a later
                    // bind, stopAnimation snaps the icon back to normal scale.
                    if (item.intimateType == "ClockIn") {//签到任务
                        if (!item.achieved) {
                            startAnimation(icon)
                        } else {
                            stopAnimation(icon)
                        }
                    }
                } else {
                    done.hide()
                    num.hide()
                    des.setTextColor(GlobalUtils.getColor(R.color.black_333))
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        //弹窗位置
        setDialogParams(gravity = Gravity.BOTTOM, width = -1, height = DensityUtils.dp2px(397f))
        // Clearing the dim flag leaves the content behind the sheet undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onDestroy() {
        super.onDestroy()
        // LiveData hands its last value to new observers, so these are reset to null to keep a
        // later observer from reacting to an event raised by this dialog.
        mPlayerViewModel?.noticeRefreshFeedback?.value = null
        mPlayerViewModel?.fansFreeTime?.value = null
        mPlayerViewModel?.fansJoinSuccess?.value = null
        cancelAnimation()
    }

    override fun initViews() {
        prepare()
        // The page loads here only when SessionUtils.isRegUser is false; otherwise the load comes
        // from loginState_2 turning true or from resetDialog.
        if(!SessionUtils.isRegUser){
            queryMainPage()
        }
    }

    private fun prepare() {
        prepareViews()
        // The adapter is attached in prepareViews before any observer can deliver data to it, and
        // events are wired last.
        prepareViewModel()
        prepareEvents()
    }

    private fun prepareViews() {
        tvNFRankNum.setMyTypeface()
        tvNFUserCardLevel.setMyTypeface()

        rvNFList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvNFList.adapter = adapter
        if(SessionUtils.needShowIconFasnBadge){
            ivFansBadgeRemind.show()
        }else{
            ivFansBadgeRemind.hide()
        }
    }

    private fun prepareViewModel() {
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        // A login made while the sheet is open reloads the page, so the card leaves the guest
        // state.
        mPlayerViewModel?.loginState_2?.observe(this, Observer {
            it?.let {
                if (it == true) {
                    logger.info("监听到登录状态：$it")
                    queryMainPage()
                }
            }
        })

        mViewModel = ViewModelProviders.of(this).get(NewFansClubViewModel::class.java)
        mViewModel.apply {
            this?.fansResult?.observe(this@NewFansClubFragment, Observer {
                it?.let {
                    refreshData(it)
                }
            })
            this?.isNetWorkError?.observe(this@NewFansClubFragment, Observer {
                it?.let {
                    // The flag picks network versus no-data wording; isShowExceptionViews keeps
                    // any data already on screen.
                    isShowExceptionViews(true, it)
                }
            })
            this?.finalStatus?.observe(this@NewFansClubFragment, Observer {
                it?.let {
                    // Any non-null final status hides the loader shown by queryMainPage.
                    isShowLoading(false)
                }
            })
            // Each countdown value redraws the join button with the prices of the last page and is
            // forwarded to the player screen.
            this?.freeTime?.observe(this@NewFansClubFragment, Observer {
                it?.let {
                    setJoinButtonView(it, mFansInfo?.price ?: 0, mFansInfo?.discountPrice ?: 0)
                    mPlayerViewModel?.fansFreeTime?.value = it
                }
            })
            this?.joinSuccess?.observe(this@NewFansClubFragment, Observer {
                it?.let {
                    logger.info("加入成功")
                    mViewModel?.stopFreeCountDown()
                    // Attaches the price that setJoinButtonView last recorded, so the player
                    // screen gets the amount for this join.
                    it.price=mPrice
                    mPlayerViewModel?.fansJoinSuccess?.value = it
                }
            })
            this?.joinError?.observe(this@NewFansClubFragment, Observer {
                if(it!=null){
                    logger.info("加入失败")
                    if(it is ResponseError){
                        // Only a ResponseError whose business code equals the balance-not-enough
                        // code triggers the recharge prompt; other failures are only logged. The
                        // prompt carries the full price, not the discount price.
                        if(it.busiCode?.toInt() ==BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH){
                            //余额不足
                            mPlayerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean(content = RechargeRuleQueryForm.FANS,beans = mFansInfo?.price?:0)
                        }
                    }
                }
            })
            this?.dakaSuccess?.observe(this@NewFansClubFragment, Observer {
                it?.let {
                    logger.info("打卡成功")
                    // A successful check-in reloads the page so the task shows as achieved and its
                    // pulse stops, then raises fansClubEvent for the player screen.
                    queryMainPage()
                    mPlayerViewModel?.fansClubEvent?.value =1
                }
            })
        }
    }

    private fun prepareEvents() {
        //今日粉丝团榜单
        tvNFRankNum.onClickNew {
            goFansRankDialog()
        }
        ivNFPlus.onClickNew {
            goFansRankDialog()
        }
        tvNFRankDetail.onClickNew {
            goFansRankDialog()
        }

        flNFAnchorHeadRootView.onClickNew {//点击头像
            // An explain dialog that is still added is dismissed before a new one is created, so
            // only one is shown.
            if (mExplainDialog?.isAdded == true) {
                mExplainDialog?.dismiss()
            }
            mExplainDialog = NewFansExplainDialogFragment()
            mExplainDialog?.show(this.fragmentManager!!, "NewFansExplainDialogFragment")
        }

        ivNFUserCardChangeBadge.onClickNew {//勋章点击
            if (!GlobalUtils.checkLogin()) {
                return@onClickNew
            }

            ARouter.getInstance().build("/lmapp/activity/UserBadgeActivity").navigation()
            // Opening the badge page clears the red dot both here and in SessionUtils, so it stays
            // hidden on the next prepareViews.
            if(ivFansBadgeRemind.visibility == View.VISIBLE){
                ivFansBadgeRemind.hide()
            }
            SessionUtils.needShowIconFasnBadge = false
        }

        llNFUserCardStatusRootView.onClickNew {//加入粉丝团按钮点击

            // Clicks before the first page arrives do nothing. After that, a join is sent only for
            // a logged-in user who is not yet a member, so a member's tap on the intimacy circle
            // does nothing.
            if (mFansInfo != null) {

                if (!GlobalUtils.checkLogin()) {
                    return@onClickNew
                }

                if (mFansInfo?.groupMember == false) {
                    mViewModel?.joinFansGroup(mPlayerViewModel?.programId ?: -1)
                }
            }
        }

        tvNFGameExplain.onClickNew {//icon点击  规则说明，跳转粉丝团规则说明
            activity?.startActivity<PushWebActivity>(
                BusiConstant.PUSH_URL to LMUtils.getDomainName("/rules/fansGroup.html"),
                IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true
            )
        }

        ivNFFeelBack.onClickNew {//点击我要吐槽
            if (!GlobalUtils.checkLogin()) {
                return@onClickNew
            }
            // The feedback list is opened with 2 as the second argument and sets
            // noticeRefreshFeedback, which onDestroy clears again.
            if (mDialog?.isAdded == true) {
                mDialog?.dismiss()
            }
            mDialog = NewFansListPageFragment.newInstance(mPlayerViewModel?.programId ?: -1, 2)
            mDialog?.show(fragmentManager!!, "NewFansListPageFragment")
            mPlayerViewModel?.noticeRefreshFeedback?.value = true
        }

        flNFFansGroup.onClickNew {//点击粉丝团成员
            // Unlike goFansRankDialog, which leaves an open list alone, this replaces it with a
            // members list (second argument 1).
            if (mDialog?.isAdded == true) {
                mDialog?.dismiss()
            }
            mDialog = NewFansListPageFragment.newInstance(mPlayerViewModel?.programId ?: -1, 1)
            mDialog?.show(fragmentManager!!, "NewFansListPageFragment")
        }

        tvNFLeftTab.onClickNew {//亲密度
            // A click on the tab already selected is ignored. Switching recolors both tabs and
            // swaps the adapter to the cached list.
            if (isShowIntimateTab) {
                return@onClickNew
            }
            isShowIntimateTab = true
            tvNFLeftTab.setTextView(i = R.color.white, bg = R.drawable.lm_common_shape_bg_rectangle_pink_11)
            tvNFRightTab.setTextView(i = R.color.color_pink_two, bg = R.color.transparent)
            adapter.replaceData(mIntimateList ?: arrayListOf())
        }

        tvNFRightTab.onClickNew { //特权
            if (!isShowIntimateTab) {
                return@onClickNew
            }
            isShowIntimateTab = false
            tvNFLeftTab.setTextView(i = R.color.color_pink_two, bg = R.color.transparent)
            tvNFRightTab.setTextView(i = R.color.white, bg = R.drawable.lm_common_shape_bg_rectangle_pink_11)
            adapter.replaceData(mPrivilegeList ?: arrayListOf())
            // The new-privilege bubble is cleared on the first switch to privileges and reported
            // once through clickBubble.
            if (llNewFansBubble.visibility == View.VISIBLE) {
                llNewFansBubble.hide()
                mViewModel?.clickBubble(mPlayerViewModel?.programId ?: -1)//点击气泡
            }
            // Intimate rows are no longer shown, so any check-in pulse is stopped and the shared
            // set released.
            cancelAnimation()
        }

        adapter.onAdapterClickNew { adapter, view, position ->
            adapter?.getItem(position)?.let {
                // Only Intimate rows react; plain privilege rows ignore taps.
                if (it is Intimate) {
                    when (it.intimateType) {
                        "ClockIn" -> {//签到
                            // Achieved tasks ignore taps, except SendGift, which always opens the
                            // gift panel.
                            if(it.achieved){
                                return@onAdapterClickNew
                            }
                            mViewModel?.daka(mPlayerViewModel?.programId ?: -1)
                        }
                        "ShareTimes" -> {//分享直播间
                            if(it.achieved){
                                return@onAdapterClickNew
                            }
                            mPlayerViewModel?.shareView?.value = true
                            dismiss()
                        }
                        "SendGift" -> {//打开礼物框
                            mPlayerViewModel?.giftView?.value = true
                            dismiss()
                        }
                        "ChatTimes" -> {//聊天
                            if(it.achieved){
                                return@onAdapterClickNew
                            }
                            // Asks the player screen to open its chat input box with an empty
                            // preset value, then closes this sheet.
                            val action = BottomActionBean()
                            action.type = "CHAT_INPUT_BOX"
                            action.actionValue = ""
                            mPlayerViewModel?.actionBeanData?.value = action
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    override fun resetDialog() {
        // Called when the dialog is reused, so a sheet that already exists reloads its data.
        queryMainPage()
    }

    private fun queryMainPage() {
        // The loader stays up until finalStatus posts a value.
        isShowLoading(true)
        mViewModel?.queryFansMainPage(mPlayerViewModel?.programId ?: -1)
    }

    private fun refreshData(data: FansRankInfo) {
        // Stored before any view update so the join click, the freeTime observer and the error
        // handling in isShowExceptionViews see this page.
        mFansInfo = data
        gpNFGroupView.show()
        // Ranks 1..98 are shown as they are and hide the plus icon. Anything else, including null
        // or 0, shows NO.99 with the plus icon; e.g. 5 gives "NO.5" and 120 gives "NO.99".
        if (1L <= data?.fansGroupInfoVO?.weekRank ?: 0 && 98 >= data?.fansGroupInfoVO?.weekRank ?: 0) {
            tvNFRankNum.text = "NO.${data.fansGroupInfoVO?.weekRank}"
            ivNFPlus.hide()
        } else {
            tvNFRankNum.text = "NO.99"
            ivNFPlus.show()
        }

        //设置用户基本信息  图片类型
        when (data?.fansGroupInfoVO?.fansGroupType) {
            "Thirty" -> {
                ivNFGroupType.setImageResource(R.mipmap.lm_core_icon_new_fans_thirty_type)
                ivNFAnchorHeadBg.setImageResource(R.mipmap.lm_core_bg_new_fans_thirty_group)
            }
            "Fifty" -> {
                ivNFAnchorHeadBg.setImageResource(R.mipmap.lm_core_bg_new_fans_fifty_group)
                ivNFGroupType.setImageResource(R.mipmap.lm_core_icon_new_fans_fifty_type)
            }
            else -> {//普通
                ivNFAnchorHeadBg.setImageResource(R.mipmap.lm_core_bg_new_fans_nomal_group)
                ivNFGroupType.setImageResource(R.mipmap.lm_core_icon_new_fans_nomal_type)
            }
        }

        // Avatar and badge are loaded only when a URL is present, so an empty value leaves the
        // previous image in place.
        if (!TextUtils.isEmpty(data?.fansGroupInfoVO?.headPic)) {
            sdvNFAnchorHeadImage.loadImage(data?.fansGroupInfoVO?.headPic!!, 60f, 60f)
        }
        tvNFFansGroupName.text = "${data?.fansGroupInfoVO?.nickname ?: ""}的粉丝团"
        if (!TextUtils.isEmpty(data?.fansGroupInfoVO?.fansPic)) {
            ImageUtils.loadImageNoResize(sdvNFAnchorBadge, data?.fansGroupInfoVO?.fansPic!!)
        }
        // The feedback entry is shown only when showStock is true.
        if (data?.fansGroupInfoVO?.showStock == true) {
            ivNFFeelBack.show()
        } else {
            ivNFFeelBack.hide()
        }

        setFansListViews(data?.fansInfos ?: arrayListOf())//设置粉丝头像List

        // Values 0..998 are shown as they are; any other value, e.g. 1500, is capped to the text
        // "999".
        if (data?.groupSize in 0..998) {
            tvNFFansGroupNum.text = data?.groupSize.toString()
        } else {
            tvNFFansGroupNum.text = "999"
        }

        // setTabViews must run before showBubble, since the bubble is shown only when the intimacy
        // tab ended up selected.
        setUserCardViews(data)//设置用户信息

        setTabViews(data)//设置tab

        if (data.gainNewPrivilege == true) {
            showBubble(true)
        }
    }

    private fun setFansListViews(list: ArrayList<FansListInfo>) {
        // Old avatars are cleared first because this runs on every reload.
        if (llNFFansGroupList.childCount > 0) {
            llNFFansGroupList.removeAllViews()
        }
        val dataList = arrayListOf<FansListInfo>()
        dataList.addAll(list)
        // Pads the list with empty FansListInfo items to six slots; e.g. 4 members add 2 blanks
        // and 0 members add 6. A list longer than six keeps all its items, but only the first six
        // are drawn.
        if (list.isEmpty()) {
            for (i in 0..5) {
                dataList.add(FansListInfo())
            }
        } else if (list.size < 6) {
            val num = 6 - list.size
            for (i in 0..(num - 1)) {
                dataList.add(FansListInfo())
            }
        }

        // Each slot takes equal weight in the row. A blank item inflates a cell with no image
        // loaded.
        for (i in 0..5) {
            try {
                val bean = dataList[i]
                val view = View.inflate(context, R.layout.view_new_fans_member, null)
                val params = LinearLayout.LayoutParams(-1, -1, 1f)
                view.layoutParams = params

                val imgView = view.findViewById<SimpleDraweeView>(R.id.sdvNewFansMemberHead)
                if (!TextUtils.isEmpty(bean.headPic)) {
                    ImageUtils.loadImage(imgView, bean.headPic!!, 30f, 30f)
                }

                llNFFansGroupList?.addView(view)

            } catch (e: IndexOutOfBoundsException) {
                // Reports the list size and stops adding slots instead of letting the exception
                // escape.
                reportCrash("粉丝团获取粉丝团成员少于六个 -> " + dataList.size, e)
                break
            }
        }
    }

    private fun setUserCardViews(data: FansRankInfo) {
        /**清除数据*/
        tvNFUserCardLevelValue.hide()
        // Every member-only view is reset first, so a reload that moves the user from member to
        // non-member leaves none of them visible.
        pbNFUserLevelProgress.hide()//进度条
        sdvNFUserCardBadge.hide()//勋章
        cpvNFUserCardProgress.hide()//环形进度条
        tvNFUserCardLevel.hide()//等级
        tvNFUserCardStatusTextThree.hide()

        /**加载view*/
        if (!data.login) {
            sdvNFUserCardHeadImage.setImageURI("res://${context!!.packageName}/${R.mipmap.lm_core_icon_wish_koi_gamer_head}")
            tvNFUserCardNickname.text = "游客"
            llNFUserCardStatusRootView.setLinearLayoutView(66f, 36f, R.drawable.lm_common_shape_bg_rectangle_pink_18)
            tvNFUserCardStatusText.setTextView("登录加入", 10f, R.color.white)
            tvNFUserCardStatusTextTwo.setTextView("粉丝团", 10f, R.color.white)

        }else if (!data.groupMember) {
            if (!TextUtils.isEmpty(data.headPic)) {
                ImageUtils.loadImage(sdvNFUserCardHeadImage, data.headPic, 55f, 55f)
            }
            tvNFUserCardNickname.text = data.nickname
            // A discount needs the wider 80dp button to fit the struck-through original price.
            if (data.discountPrice > 0) {//有折扣
                llNFUserCardStatusRootView.setLinearLayoutView(80f, 36f, R.drawable.lm_common_shape_bg_rectangle_pink_18)
            } else {
                llNFUserCardStatusRootView.setLinearLayoutView(66f, 36f, R.drawable.lm_common_shape_bg_rectangle_pink_18)
            }
            // deadline is divided by 1000 before use as the free-join time. A result of 0 or less
            // shows the paid prices instead.
            setJoinButtonView(data.deadline / 1000, data.price, data.discountPrice)

        } else {//成为粉丝团成员后操作
            tvNFUserCardLevelValue.show()
            pbNFUserLevelProgress.show()//进度条
            sdvNFUserCardBadge.show()//勋章
            cpvNFUserCardProgress.show()//环形进度条
            tvNFUserCardLevel.show()//等级

            if (!TextUtils.isEmpty(data.headPic)) {
                ImageUtils.loadImage(sdvNFUserCardHeadImage, data.headPic, 55f, 55f)
            }
            tvNFUserCardNickname.text = data.nickname

            // The percentage is guarded against a zero diffIntimate; e.g. 30 of 120 gives 25 for
            // both the ring and the bar. With diffIntimate at 0 the progress views keep their old
            // values.
            if (data.diffIntimate > 0) {
                val pj = ((data.nowLevelAddIntimate * 100) / data.diffIntimate).toInt()
                cpvNFUserCardProgress.startAnimProgress(pj, 1000)
                pbNFUserLevelProgress.progress = pj
                tvNFUserCardLevelValue.text = "${data.nowLevelAddIntimate} / ${data.diffIntimate}"
            }

            tvNFUserCardLevel.text = "LV.${data.fansLevel}"
            if (!TextUtils.isEmpty(data.fansPic)) {
                ImageUtils.loadImageNoResize(sdvNFUserCardBadge, data.fansPic)
            }
            // A member's button becomes a 55dp circle that shows the intimacy value.
            llNFUserCardStatusRootView.setLinearLayoutView(55f, 55f, R.drawable.lm_common_shape_bg_oval_pink_27)
            tvNFUserCardStatusText.setTextView(data.intimate, 12f, R.color.color_pink_two)
            tvNFUserCardStatusTextTwo.setTextView("亲密度", 10f, R.color.color_pink_two)
        }
    }

    private fun setTabViews(data: FansRankInfo) {
        // Both lists are cached for the tab clicks, whichever tab ends up selected.
        mIntimateList = data?.intimateList
        mPrivilegeList = data.privilegeList

        /**设置tab*/
        tvNFLeftTab.hide()
        val clp = flNFBottomTab.layoutParams  //设置tab 宽度
        // Guests and non-members see only the privilege tab in a wrap_content (-2) bar. Members
        // see both tabs in a fixed 169dp bar with intimacy selected.
        if (!data.login) {//没登录
            clp.width = -2
            tvNFRightTab.setTextView(i = R.color.white, bg = R.drawable.lm_common_shape_bg_rectangle_pink_11)
            adapter.replaceData(data.privilegeList ?: arrayListOf())
            isShowIntimateTab = false
        } else if(!data.groupMember){
            clp.width = -2
            tvNFRightTab.setTextView(i = R.color.white, bg = R.drawable.lm_common_shape_bg_rectangle_pink_11)
            adapter.replaceData(data.privilegeList ?: arrayListOf())
            isShowIntimateTab = false
        }else{
            tvNFLeftTab.show()
            clp.width = DensityUtils.dp2px(169f)
            tvNFLeftTab.setTextView(i = R.color.white, bg = R.drawable.lm_common_shape_bg_rectangle_pink_11)
            tvNFRightTab.setTextView(i = R.color.color_pink_two, bg = R.color.transparent)
            adapter.replaceData(data?.intimateList ?: arrayListOf())
            isShowIntimateTab = true
        }
        // Reassigning the layout params makes the new width take effect.
        flNFBottomTab.layoutParams = clp
    }

    /**
     * 配置加入按钮的
     */
    private fun setJoinButtonView(freeTime: Long, price: Long = 0L, discountPrice: Long = 0L) {
        // Hidden first so the struck-through original price appears only in the discounted branch.
        tvNFUserCardStatusTextThree.hide()
        if (freeTime > 0L) {//有免费时间
            tvNFUserCardStatusText.setTextView("免费入粉团", 10f, R.color.white)
            tvNFUserCardStatusTextTwo.setTextView(TimeUtils.countDownTimeFormat(freeTime), 8f, R.color.white)
            // A positive free time shows a countdown formatted by TimeUtils and asks the view
            // model to run it. The freeTime observer feeds later values back into this method.
            mViewModel?.startFreeCountDown(freeTime)
        } else {

            tvNFUserCardStatusText.setTextView("加入粉丝团", 10f, R.color.white)
            if (discountPrice > 0) {//有打折
                // Adds strike-through to the text paint so the original price reads as crossed
                // out; e.g. price 100 with discountPrice 60 shows "原价100萌豆" crossed out and
                // "限时60萌豆".
                tvNFUserCardStatusTextThree.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                tvNFUserCardStatusTextThree.text = "原价${price}萌豆"
                tvNFUserCardStatusTextTwo.setTextView("限时${discountPrice}萌豆", 8f, R.color.white)
                tvNFUserCardStatusTextThree.show()
            } else {
                tvNFUserCardStatusTextTwo.setTextView("${price}萌豆", 8f, R.color.white)
            }
        }
        // Records the full price in every branch, even the free one, for joinSuccess to attach.
        mPrice = price
    }

    private fun goFansRankDialog() {
        // A list dialog that is already added is kept; otherwise a rank list (second argument 0)
        // is created.
        if (mDialog?.isAdded == true) {
            return
        }
        mDialog = NewFansListPageFragment.newInstance(mPlayerViewModel?.programId ?: -1, 0)
        mDialog?.show(fragmentManager!!, "NewFansListPageFragment")
    }

    private fun LinearLayout.setLinearLayoutView(width: Float, height: Float, bg: Int) {
        setBackgroundResource(bg)
        val clp = layoutParams
        // Width and height are given in dp and converted to pixels before being set.
        clp.width = DensityUtils.dp2px(width)
        clp.height = DensityUtils.dp2px(height)
        layoutParams = clp
    }

    /**
     * The defaults mean "leave unchanged": empty content keeps the text, size 0 keeps the size and
     * bg -1 keeps the background. The color is always set.
     */
    private fun TextView.setTextView(content: String = "", size: Float = 0f, i: Int, bg: Int = -1) {
        if (!TextUtils.isEmpty(content)) {
            text = content
        }
        setTextColor(GlobalUtils.getColor(i))
        if (size != 0f) {
            textSize = size
        }
        if (bg != -1) {
            setBackgroundResource(bg)
        }
    }

    private fun isShowLoading(isShow: Boolean) {
        if (isShow) {
            bvNFLoadView.show()
        } else {
            bvNFLoadView.hide()
        }
    }

    /**
     * 加载视图管理
     * @param isShow 是否显示
     * @param isNetWorkError 是否是网络异常  ，不是就是 空数据异常 NoData
     */
    private fun isShowExceptionViews(isShow: Boolean, isNetWorkError: Boolean = true) {
        // When data is already on screen, an error only shows a toast and the page stays as it
        // was.
        if (isShow && mFansInfo != null) {
            if (isNetWorkError) {
                ToastUtils.show(getString(R.string.network_not_available))
            } else {
                ToastUtils.show(getString(R.string.data_exception))
            }
            return
        }
        // The exception container is toggled through vsExceptionView; if that throws,
        // clExceptionRootView is toggled directly instead.
        try {
            if (!isShow) {
                vsExceptionView.hide()
            } else {
                vsExceptionView.show()
            }
        } catch (e: Exception) {
            if (!isShow) {
                clExceptionRootView.hide()
            } else {
                clExceptionRootView.show()
            }
        }


        // The club views and plus icon are hidden behind the error panel, and a tap on the panel
        // retries the query.
        if (isShow) {
            gpNFGroupView.hide()
            ivNFPlus.hide()
            clExceptionRootView.setBackgroundResource(R.drawable.lm_common_shape_bg_top_rectangle_white_10)
            if (isNetWorkError) {
                ivExceptionImage.setImageResource(R.mipmap.network_unable)
                tvExceptionText.text = getString(R.string.network_exception)
            } else {
                ivExceptionImage.setImageResource(R.mipmap.empty_data_03)
                tvExceptionText.text = getString(R.string.data_is_null)
            }
            clExceptionRootView.onClickNew {
                queryMainPage()
            }
        }
    }

    private fun showBubble(isShow: Boolean) {
        // The bubble is shown only while the intimacy tab is selected; the privilege tab click
        // hides it.
        if (!isShowIntimateTab) {
            return
        }
        if (isShow) {
            llNewFansBubble.show()
        }
    }

    private fun startAnimation(view: View) {
        if (mAnimatorSet == null) {
            mAnimatorSet = AnimatorSet()
        }
        // Scales from 1 to 1.1 and back, repeating forever, at 1000 ms per cycle.
        val valueAnimatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f)
        val valueAnimatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f)
        valueAnimatorX.repeatCount = ValueAnimator.INFINITE
        valueAnimatorY.repeatCount = ValueAnimator.INFINITE
        val animatorSet = AnimatorSet()
        animatorSet.duration = 1000
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.playTogether(valueAnimatorX, valueAnimatorY)
        // Each call adds another child set to the shared set and restarts it, so every unfinished
        // check-in icon bound so far pulses together.
        mAnimatorSet?.playTogether(animatorSet)
        mAnimatorSet?.start()
    }

    private fun stopAnimation(view: View) {
        // Returns early when no pulse was ever started.
        if (mAnimatorSet == null) {
            return
        }
        // Cancels and drops every running pulse, then runs a 10 ms set that returns this icon to
        // scale 1.
        cancelAnimation()
        if (mAnimatorSet == null) {
            mAnimatorSet = AnimatorSet()
        }
        val valueAnimatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f)
        val valueAnimatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 10
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.playTogether(valueAnimatorX, valueAnimatorY)
        mAnimatorSet?.playTogether(animatorSet)
        mAnimatorSet?.start()
    }

    private fun cancelAnimation() {
        // Cancels all child animations, drops listeners and clears the field so the next
        // startAnimation builds a fresh set.
        if (mAnimatorSet != null) {
            mAnimatorSet?.cancel()
            mAnimatorSet?.removeAllListeners()
            mAnimatorSet = null
        }
    }
}
