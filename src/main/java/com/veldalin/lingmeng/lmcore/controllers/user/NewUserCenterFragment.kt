/*
 * Shows the signed-in user's profile centre: avatar, nickname, ID, badges, month card, balances,
 * user and royal levels, a grid of feature entries and a withdrawal panel. Data is loaded on page
 * show, pull-to-refresh, the error-retry image or a mission-finished EventBus event. Each of these
 * calls loadData, which asks NewUserCenterViewModel for the user detail. Its result LiveData feeds
 * refreshViews, which caches the info in mUserInfo for the click handlers to read later.
 * errorStatus swaps in the error layout and sets mIsError, which stops onPageShow from reloading;
 * the activity-scoped MainViewModel supplies the unread-message badge and receives the red-dot
 * flag. The withdraw button's pulse animation is tracked by mAniSet and mIsPlay.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.FinishMissionBean
import com.veldalin.lingmeng.common.bean.beans.NewUserCenterInfo
import com.veldalin.lingmeng.common.bean.beans.NewUserDetailInfo
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.refreshlayout.LingMengRefreshLayout
import com.veldalin.lingmeng.common.widgets.refreshlayout.RefreshListener
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.NewUserCenterViewModel

import kotlinx.android.synthetic.main.fragment_new_user_center.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 新的用户页面
 */
class NewUserCenterFragment : BaseViewFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_new_user_center

    /**
     * Pixel size of 20dp, used as the scroll unit when computing the title bar's fade in the
     * scroll listener.
     */
    private val mMarginSize = DensityUtils.dp2px(20f)

    /**
     * Horizontal badge row adapter; its data is replaced wholesale on every refresh, not appended.
     */
    private val badgeAdapter = BadgeAdapter(R.layout.item_new_online_badge_list)

    /**
     * Four-column feature grid adapter; each item's code decides where a click navigates.
     */
    private val moreAdapter = MoreAdapter(R.layout.item_new_user_center_more_list)

    /**
     * Fragment-scoped model that loads the page data and reports result, error and final states.
     */
    private var mViewModel: NewUserCenterViewModel? = null
    /**
     * Activity-scoped model shared with the host activity, read for the unread count and written
     * for the user red dot.
     */
    private var mMainViewModel: MainViewModel? = null
    //是否开启动画
    private var mIsPlay: Boolean = false
    //动画集合
    private var mAniSet: AnimatorSet? = null

    /**
     * Latest info from refreshViews; null until the first successful load, so every click handler
     * reads it through safe calls with fallbacks.
     */
    private var mUserInfo: NewUserCenterInfo? = null

    /**
     * Last unread-message count received from MainViewModel.
     */
    private var mMessageCount = 0

    /**
     * True while the error layout is shown; onPageShow skips reloading in that state, so recovery
     * goes through the retry image or pull-to-refresh.
     */
    private var mIsError = false

    /**
     * Left empty; loading happens in onPageShow and the refresh listener instead.
     */
    override fun lazyLoadData() {
    }

    /**
     * 页面展示
     */
    override fun onPageShow() {
        // Reloads on every page show, but only when no error layout is up and
        // GlobalUtils.checkLoginNoJump() returns true; the statistics call is skipped if the
        // service lookup returns null.
        super.onPageShow()
        if (!mIsError && GlobalUtils.checkLoginNoJump())
            loadData()
        LingMengService.getService(IStatistics::class.java)?.onPageShow("我的页面")//统计页面启动
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // Observers are attached before the lists are set up, so a result that arrives early finds
        // its observer in place.
        prepareViewModel()

        badgeAdapter.setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.rvBadgeList).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = badgeAdapter
        }
        //设置会员卡状态的背景
        requireView().findViewById<TextView>(R.id.tvCardStatus).apply {
            setViewBgDrawable("#1E000000", 12, ViewOperators.LEFT)
        }

        moreAdapter.setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.rvMoreList).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = moreAdapter
        }

        //设置编辑按钮的背景
        requireView().findViewById<TextView>(R.id.tvEdit).apply {
            setViewBgDrawable("#99000000", 7, ViewOperators.NONE)
        }
        //设置字体
        mutableListOf<TextView>(tvUserLevel, tvBeanCount, tvMeCoinCount, tv_cash_count)
                .forEach {
                    it.setMyTypeFaceTwo()
                }


        if ("".isNotEmpty()) {
            requireView().findViewById<SimpleDraweeView>(R.id.sdvMonthCard).hide()
            tvCardStatus.hide()
            requireView().findViewById<ImageView>(R.id.ivArc).hide()
            requireView().findViewById<LinearLayout>(R.id.llTitleRootView).apply {
                setBackgroundColor(-1)
                clHeadRoot.setBackgroundColor(-1)
                alpha = 1F
            }
        }

    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this)[NewUserCenterViewModel::class.java]
        // Null results are ignored, so the views keep their previous contents.
        mViewModel?.result?.observe(this, Observer { info ->
            if (info != null) {
                refreshViews(info)
            }
        })
        // A null error value changes nothing; true or false toggles the error layout and mIsError.
        mViewModel?.errorStatus?.observe(this, Observer { error ->
            error?.let {
                if (error) {
                    showErrorView(true)
                } else {
                    showErrorView(false)
                }
            }
        })
        // Called on final status true to stop the pull-to-refresh spinner, whether the load
        // succeeded or failed.
        mViewModel?.finalStatus?.observe(this, Observer { f ->
            if (f) {
                requireView().findViewById<LingMengRefreshLayout>(R.id.refreshView)?.setRefreshFinish()
            }
        })


        // Skipped when the fragment has no activity, in which case the message badge is never
        // updated.
        activity?.apply {
            mMainViewModel = ViewModelProviders.of(this)[MainViewModel::class.java]
            // Observed with the fragment as lifecycle owner, so updates stop when the fragment is
            // destroyed even though the model outlives it.
            mMainViewModel?.getMessageCount?.observe(this@NewUserCenterFragment, Observer { messageCount ->
                messageCount?.let {//未读消息个数
                    mMessageCount = messageCount
                    // Zero or negative counts hide the badge; otherwise it shows the count, capped
                    // as text: 42 shows "42", 150 shows "99+".
                    if (messageCount <= 0) {
                        requireView().findViewById<TextView>(R.id.tvMessageCount).hide()
                    } else {
                        requireView().findViewById<TextView>(R.id.tvMessageCount).show()
                        if (messageCount > 99) {
                            requireView().findViewById<TextView>(R.id.tvMessageCount).text = "99+"
                        } else {
                            requireView().findViewById<TextView>(R.id.tvMessageCount).text = messageCount.toString()
                        }
                    }
                }
            })
        }
    }

    override fun initEvents(rootView: View) {
        if ("".isEmpty()) {
            requireView().findViewById<NestedScrollView>(R.id.scrollView).
                    setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {

                // Fades the title bar in as the page scrolls, using the nickname view's height as
                // the scale.
                override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    //计算标题栏动态渐变
                    val height = tvNickName.height
                    // Scroll distance measured in 20dp units, e.g. if mMarginSize is 60px, scrollY
                    // 90 gives 1.5.
                    var scrollTotal = (scrollY.toFloat()) / mMarginSize
                    // Within the first unit the bar stays fully transparent.
                    if (scrollTotal <= 1) {
                        llTitleRootView.alpha = 0F
                    } else {
                        // Past one unit, alpha grows with the nickname height; with height 50, 1.5
                        // becomes 1.5*50/100 = 0.75.
                        scrollTotal = scrollTotal * height / 100
                        // Clamped so alpha never exceeds 1, e.g. 3 units with height 50 gives 1.5,
                        // stored as 1.
                        if (scrollTotal > 1)
                            scrollTotal = 1f
                        llTitleRootView.alpha = scrollTotal
                    }
                }
            })

        }

        // A pull reloads through the same path as page show; finalStatus later stops the spinner.
        requireView().findViewById<LingMengRefreshLayout>(R.id.refreshView).setOnRefreshListener(object : RefreshListener {
            override fun onRefresh() {
                loadData()
            }
        })

        // Safe call: the message entry may be absent from the layout.
        rlMessageRootView?.onClickNew {
            ARouter.getInstance().build("/lmcore/activity/MessageActivity").navigation()
        }
        ivSetting.onClickNew {
            // Started with a request code so the result returns to the host activity rather than
            // this fragment.
            ARouter.getInstance().build("/lmapp/activity/SettingActivity").navigation(activity, BusiConstant.EDIT_PERSONAL_INFO_CODE)
        }
        clHeadRoot.onClickNew {
        }
        flEdit.onClickNew {
            goEditPage()
        }
        headImage.onClickNew {
            goEditPage()
        }
        tvUserWallet.onClickNew {
            ARouter.getInstance().build("/lmcore/activity/UserWalletActivity").navigation()
        }
        cl_wallet_root.onClickNew {
            ARouter.getInstance().build("/lmcore/activity/UserWalletActivity").navigation()
        }
        // The recharge and level entries use shared click handlers defined elsewhere in this
        // class.
        ivRecharge.onClickNew(RechargeCenterClick)
        flUserLevelRoot.onClickNew(UserLevelClick)
        flUserRoyalRoot.onClickNew {
            // Navigates only when the loaded info holds a royal-level page; before the first load
            // or without one, the click does nothing.
            mUserInfo?.royalLevelInfo?.royalLevelHtml?.let { royalLevelHtml ->
                ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                        .withString(BusiConstant.PUSH_URL, royalLevelHtml)
                        .withString(IntentParamKey.SOURCE.name, "user_royal")
                        .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                        .navigation()
            }
        }
        /**
         * 个人中心跳转功能
         */
        moreAdapter.onAdapterClickNew { _, _, i ->
            val data = moreAdapter.getItem(i)
            // A position with no item gives null, which is ignored.
            data?.let {
                // Routes by the item's server-supplied code; most codes open an ARouter path, two
                // open activity classes directly.
                when (data.code) {
                    "FansGroup" -> {//粉丝团页面
                        ARouter.getInstance().build("/lmcore/activity/MyFansActivity").navigation()
                    }
                    "EnterAndCooperation" -> {//入驻和合作
                        jump(ConsociationActivity::class.java)
                    }
                    "Welfare" -> {//福利
                        ARouter.getInstance().build("/lmcore/activity/WelfareActivity").navigation()
                    }
                    "AboutUs" -> {//关于我们
                        ARouter.getInstance().build("/lmapp/activity/AboutUsActivity").navigation()
                    }
                    "Sign" -> {//签到
                        ARouter.getInstance().build("/lmcore/activity/NewSigninActivity").navigation()
                    }
                    "MySocial" -> {//我的朋友圈
                        ARouter.getInstance().build("/squares/activity/AnchorPublishActivity").navigation()
                    }
                    "MyBadge" -> {//徽章墙
                        ARouter.getInstance().build("/lmapp/activity/UserBadgeActivity").navigation()
                    }
                    "Dress" -> {//装扮
                        ARouter.getInstance().build("/lmcore/activity/OrnamentCenterActivity")
                                .navigation()
                    }
                    "MyCar" -> {//我的座驾
                        ARouter.getInstance().build("/lmapp/activity/UserVehicleActivity")
                                .navigation()
                    }
                    "MyPrettyNum" -> {//我的靓号
                        ARouter.getInstance().build("/lmcore/activity/NewUserNumberActivity").navigation()
                    }
                    "MyCard" -> {
                        ARouter.getInstance().build("/lmcore/activity/UserCardsActivity").navigation()
                    }
                    "HelpNotice" -> {
                        ARouter.getInstance().build("/lmapp/activity/HelpActivity").navigation()
                    }
                    "Privilege" -> {
                        ARouter.getInstance().build("/lmcore/activity/UserPrerogativeActivity").navigation()
                    }
                    "Customer" -> {
                        ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                                .withString(BusiConstant.PUSH_URL, data.touchValue)
                                .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                                .navigation()
                    }
                    "LiveIncome" -> {
                        // Started only if ForceUtils.activityMatch accepts the intent; otherwise
                        // the click is ignored.
                        val ez = Intent(requireActivity(), PublishIncomeActivity::class.java)
                        if (ForceUtils.activityMatch(ez)) {
                            requireActivity().startActivity(ez)
                        }
                    }
                    "MocoinShop" -> {//Mo股商店
                        ARouter.getInstance().build("/lmcore/activity/NewUserStoreActivity").navigation()
                    }
                    else -> {
                        // Unknown codes only log, but still go through the red-dot check below.
                        logger.info("点击了未配置的function = ${data.code}")
                    }
                }
                // After routing, an item flagged with a red dot asks the model to clear it by
                // code, for known and unknown codes alike.
                if (data.redHotInfo?.showRedDot == true) {//如果有红点，调用接口减少一个红点
                    mViewModel?.cleanRedDot(data.code)
                }
            }
        }
        sdvMonthCard.onClickNew {
            ARouter.getInstance().build("/lmcore/activity/MonthCardActivity").navigation()
        }

        tvCopyId.onClickNew {
            context?.let {
                // Copies the cached user ID, or an empty string before any data has loaded.
                MixedUtils.copyToSharePlate(it, (mUserInfo?.baseInfo?.userId ?: "").toString(), "复制成功")
            }
        }
        iv_extract_cash.onClickNew {
            // Opens the cached withdrawal URL with a from=notTaskCenter query appended.
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                    .withString(BusiConstant.PUSH_URL, "${mUserInfo?.withdrawInfo?.withdrawUrl}?from=notTaskCenter")
                    .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                    .navigation()
        }
        btn_telephone_charge.onClickNew {
            // Opens the phone bill page only when the cached info allows an exchange; a null
            // mUserInfo counts as not allowed and shows the toast.
            if (mUserInfo?.withdrawInfo?.canExchangePhoneBill == true) {
                ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                        .withString(BusiConstant.PUSH_URL, mUserInfo?.withdrawInfo?.phoneBillUrl)
                        .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                        .navigation()
            } else {
                ToastUtils.show("话费已兑完")
            }
        }

    }

    private fun goEditPage() {
        // Anchors get their own editor; other users get PersonalInfoActivity with a snapshot of
        // the cached profile.
        if (SessionUtils.getUserType() == BusiConstant.UserType.anchor) {
            ARouter.getInstance().build("/lmapp/activity/AnchorInfoActivity").navigation()
        } else {
            ARouter.getInstance().build("/lmapp/activity/PersonalInfoActivity")
                    .withSerializable(BusiConstant.USER_INFO_KEY, NewUserDetailInfo().apply {
                        nickname = mUserInfo?.baseInfo?.nickname ?: ""
                        mySign = mUserInfo?.baseInfo?.mySign ?: ""
                        changeCnt = mUserInfo?.baseInfo?.changeCnt ?: 0
                        showLocation = mUserInfo?.baseInfo?.showLocation ?: false
                        sex = mUserInfo?.baseInfo?.sex ?: ""
                        headPic = mUserInfo?.baseInfo?.headPic ?: ""
                        royalLevel = mUserInfo?.royalLevelInfo?.royalLevel ?: 0
                        //当前预设神秘人名称
                        defaultGodName = mUserInfo?.baseInfo?.defaultGodName ?: ""
                        //自定义神秘人名称
                        godName = mUserInfo?.baseInfo?.godName ?: ""
                    }).navigation()

        }
    }

    private fun loadData() {
        mViewModel?.queryUserDetail()
    }


    /**
     * 刷新整个页面
     */
    @SuppressLint("SetTextI18n")
    private fun refreshViews(info: NewUserCenterInfo) {
        // Must be set first: setRoyalStatusLayout, called further down, reads the royal name from
        // mUserInfo.
        mUserInfo = info

        // Passes the red-dot flag to the shared MainViewModel so other screens observing it can
        // update.
        mMainViewModel?.showUserRedDot?.value = info.redHotInfo.showRedDot
        //头像
        requireView().findViewById<SimpleDraweeView>(R.id.headImage).run {
            ImageUtils.loadImage(this, info.baseInfo.headPic, 70f, 70f)
        }
        //昵称
        tvNickName.text = info.baseInfo.nickname
        tvTitle.text = info.baseInfo.nickname
        //pn标识
        requireView().findViewById<SimpleDraweeView>(R.id.numberImage).run {
            // The pn icon is shown only when its URL is non-empty; otherwise it is hidden so the
            // nickname row closes up.
            if (TextUtils.isEmpty(info.baseInfo.pnPic)) {
                hide()
            } else {
                show()
                ImageUtils.loadImage(this, info.baseInfo.pnPic, 14f, 14f)
            }
        }
        //性别图标
        when (info.baseInfo.sex) {
            "Male" -> {
                // setCompoundDrawables draws nothing unless the drawable has bounds, so bounds are
                // set to its intrinsic minimum size first.
                val drawable = resources.getDrawable(R.mipmap.icon_boy)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvNickName.setCompoundDrawables(null, null, drawable, null)
            }
            "Female" -> {
                val drawable = resources.getDrawable(R.mipmap.icon_girl)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvNickName.setCompoundDrawables(null, null, drawable, null)
            }
            else -> {
                // Any other sex value clears the icon, so a view reused after a change doesn't
                // keep the old one.
                tvNickName.setCompoundDrawables(null, null, null, null)
            }
        }
        //ID
        tvUserId.text = String.format(resources.getString(R.string.user_nick_id), info.baseInfo.userId)
        requireView().findViewById<TextView>(R.id.tvCopyId).run {
            setViewBgDrawable("#C2CCE4", 8, ViewOperators.NONE)
        }

        //徽章
        badgeAdapter.replaceData(info.baseInfo.badges)

        //月卡信息
        requireView().findViewById<SimpleDraweeView>(R.id.sdvMonthCard).run {
            // The month card background is loaded at full screen width.
            ImageUtils.loadImage(this, info.monthCardInfo.bgPic, ScreenUtils.getScreenWidthFloat(), 180f)
        }
        requireView().findViewById<TextView>(R.id.tvCardStatus).run {
            // Members see their expiry date; others see "暂未开通".
            if (info.monthCardInfo.holdCard) {
                text = info.monthCardInfo.expDate
            } else {
                text = "暂未开通"
            }
        }
        //钱
        tvBeanCount.text = StringHelper.formatNumber(info.beans)
        tvMeCoinCount.text = StringHelper.formatNumber(info.moCoin)
        // The recharge icon switches between a first-recharge image and the normal one on every
        // refresh.
        if (info.firstRecharge) {//如果是首充按钮：显示首充
            ivRecharge.setImageResource(R.mipmap.lm_core_icon_new_user_center_first_recharge)
        } else {//显示充值
            ivRecharge.setImageResource(R.mipmap.lm_core_icon_new_user_center_recharge)
        }
        //用户等级
        tvUserLevel.text = if (info.userLevelInfo.godLevel.isNotEmpty())
            // God level, when present, wins: prefix plus level text concatenated; otherwise the
            // numeric level, e.g. userLevel 12 shows "Lv 12".
            info.userLevelInfo.godPrefix + info.userLevelInfo.godLevel
        else
            "Lv ${info.userLevelInfo.userLevel}"
        // The money typeface is applied after the text is set, on top of the font chosen in
        // prepareViews.
        tvUserLevel.setMoneyTypeFace()
        // At top level the hint is blanked; otherwise it shows the formatted experience still
        // needed.
        tvLevelExp.text = if (info.userLevelInfo.isTopLevel) "" else
            "差${StringHelper.formatNumber(info.userLevelInfo.sjNeedExp)}经验升级"
        //皇家等级图标
        requireView().findViewById<SimpleDraweeView>(R.id.sdvRoyalImage).run {
            ImageUtils.loadImage(this, info.royalLevelInfo.royalPic, 60f, 58f)
        }
        //        处理皇家状态展示
        val ivRoyalBanner = requireView().findViewById<ImageView>(R.id.ivRoyalBanner)
        val tvRoyalContent = requireView().findViewById<TextView>(R.id.tvRoyalContent)
        // The first matching branch wins, so a trial royal card is shown even when royalStatus is
        // "None" or "Ing".
        when {
            // Trial card: first banner, royal layout, and the remaining trial days.
            info.royalLevelInfo.tempRoyal -> {//使用体验卡中
                ivRoyalBanner.setImageResource(R.mipmap.lm_core_icon_new_user_center_royal_banner1)
                ivRoyalBanner.show()
                setRoyalStatusLayout(true)
                tvRoyalContent.text = "正在使用体验卡,剩余${info.royalLevelInfo.tmpRoyalLeftDays}天"
            }
            // Not royal: "成为贵族" layout, the amount needed to join, and no banner.
            info.royalLevelInfo.royalStatus == "None" ->{
                setRoyalStatusLayout(false)
                tvRoyalContent.text = "充值${info.royalLevelInfo.royalDiffValue}元立即成为尚书"
                ivRoyalBanner.hide()
            }
            else -> {//设置皇家图标
                setRoyalStatusLayout(true)
                // "Ing" shows how much more must be paid to keep the level; any other status is
                // treated as a full member with the second banner.
                if (info.royalLevelInfo.royalStatus == "Ing") {//正在保皇中
                    tvRoyalContent.text = "再充值${info.royalLevelInfo.royalDiffValue}元即可保级成功"
                    ivRoyalBanner.hide()
                } else {//已经是皇家一员
                    ivRoyalBanner.setImageResource(R.mipmap.lm_core_icon_new_user_center_royal_banner2)
                    ivRoyalBanner.show()
                    when {
                        // Top royal level is checked first and clears the hint text.
                        info.royalLevelInfo.isTopRoyalLevel -> {
                            tvRoyalContent.text = ""
                        }
                        // Below level 8 the hint names the next royal rank and the amount needed.
                        info.royalLevelInfo.royalLevel < 8 -> {
                            tvRoyalContent.text = "再充值${info.royalLevelInfo.royalDiffValue}元即可成为${info.royalLevelInfo.nextRoyalName}贵族"
                        }
                        info.royalLevelInfo.royalLevel == 8 -> {
                            // At level 8 the hint depends on user level: 29 shows the level-30
                            // requirement, 30 or more shows the amount needed.
                            if (info.userLevelInfo.userLevel < 30) {
                                tvRoyalContent.text = "玩家等级30级及以上才能飞升上神"
                            } else {
                                tvRoyalContent.text = "再充值${info.royalLevelInfo.royalDiffValue}元即可飞升上神"
                            }
                        }
                    }
                }
            }
        }


        // Replaces the whole feature grid with the server's function list, so each code routed in
        // the click handler comes from here.
        moreAdapter.replaceData(info.functions)
        /** 设置提现信息*/
        if (info.withdrawInfo.showWithdraw) {
            // The cash panel shows the amount; the button pulses only while withdrawal is allowed.
            requireView().findViewById<FrameLayout>(R.id.cl_cash_root).show()
            requireView().findViewById<TextView>(R.id.tv_cash_count).text = "¥ ${info.withdrawInfo.cash}"
            // startCashAnimation and stopAnimation both guard on mIsPlay, so repeated refreshes
            // with the same state don't restart or re-stop the pulse.
            if (info.withdrawInfo.canWithdraw) {
                startCashAnimation()
            } else {
                stopAnimation()
            }
        } else {
            // Hiding the panel also stops any running pulse.
            requireView().findViewById<FrameLayout>(R.id.cl_cash_root).hide()
            stopAnimation()
        }
        // The phone bill button's visibility is set on every refresh; its click checks
        // canExchangePhoneBill on its own.
        if (info.withdrawInfo.showPhoneBill) {
            btn_telephone_charge.show()
        } else {
            btn_telephone_charge.hide()
        }
    }

    /**
     * 皇权状态的布局适配
     */
    private fun setRoyalStatusLayout(isRoyal: Boolean) {
        val tvRoyalStatus = requireView().findViewById<TextView>(R.id.tvRoyalStatus)
        // Null when the parent isn't a FrameLayout; then margin changes are skipped, and only the
        // styling applies.
        val params = tvRoyalStatus.layoutParams as? FrameLayout.LayoutParams
        // Royal: plain 20sp text with the royal name from mUserInfo and no padding; otherwise a
        // 14sp white "成为贵族" pill with background and padding.
        if (isRoyal) {
            params?.topMargin = DensityUtils.dp2px(33f)
            tvRoyalStatus.background = null
            tvRoyalStatus.setTextColor(GlobalUtils.formatColor("#6F9ED3"))
            tvRoyalStatus.textSize = 20f
            tvRoyalStatus.text = mUserInfo?.royalLevelInfo?.royalName ?: ""
            tvRoyalStatus.setPadding(0, 0, 0, 0)
        } else {
            params?.topMargin = DensityUtils.dp2px(38f)
            tvRoyalStatus.setViewBgDrawable("#A6CBF5", 12, ViewOperators.NONE)
            tvRoyalStatus.setTextColor(GlobalUtils.getColor(R.color.white))
            tvRoyalStatus.textSize = 14f
            tvRoyalStatus.text = "成为贵族"
            tvRoyalStatus.setPadding(
                    DensityUtils.dp2px(10f),
                    DensityUtils.dp2px(1f),
                    DensityUtils.dp2px(10f),
                    DensityUtils.dp2px(1f)
            )
        }
        // Reassigned so the changed top margin takes effect on the next layout pass.
        tvRoyalStatus.layoutParams = params
    }

    /**
     * 显示错误页面
     */
    private fun showErrorView(isShow: Boolean) {
        if (isShow) {//显示错误页面
            // Exceptions from showing the stub are ignored, and the method carries on with the
            // lookup below.
            try {
                requireView().findViewById<ViewStub>(R.id.errorView).show()
            } catch (e: Exception) {
            }
        }
        // Stops here when the exception root view isn't in the hierarchy, leaving mIsError and the
        // other views as they were.
        requireView().findViewById<ConstraintLayout>(R.id.clExceptionRootView) ?: return
        // Recorded before the views switch; onPageShow reads it to decide whether to reload.
        mIsError = isShow
        if (isShow) {
            requireView().findViewById<ConstraintLayout>(R.id.clExceptionRootView).show()
            requireView().findViewById<LingMengRefreshLayout>(R.id.refreshView)?.hide()
            requireView().findViewById<LinearLayout>(R.id.llTitleRootView)?.hide()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clExceptionRootView).hide()
            requireView().findViewById<LingMengRefreshLayout>(R.id.refreshView)?.show()
            requireView().findViewById<LinearLayout>(R.id.llTitleRootView)?.show()
        }
        // The retry listener is reattached on every call, and clicking it reloads through the same
        // path as page show.
        requireView().findViewById<ConstraintLayout>(R.id.clExceptionRootView).findViewById<ImageView>(R.id.ivExceptionImage)?.onClickNew {
            loadData()
        }
    }

    /**
     * 开启提现动画
     */
    private fun startCashAnimation() {
        // Returns only when a set is already running and marked as playing; otherwise a fresh
        // pulse is built.
        if (mAniSet != null && mAniSet!!.isRunning) {
            if (mIsPlay) {
                return
            }
        }
        val ivExtractCash = requireView().findViewById<ImageView>(R.id.iv_extract_cash)
        // Scale goes 1.05, 0.95 and back to 1.05 on both axes, so each cycle ends where it began.
        val animatorX = ObjectAnimator.ofFloat(ivExtractCash, View.SCALE_X, 1.05f, 0.95f, 1.05f)
        val animatorY = ObjectAnimator.ofFloat(ivExtractCash, View.SCALE_Y, 1.05f, 0.95f, 1.05f)
        animatorX.duration = 1400
        animatorY.duration = 1400
        // RESTART with INFINITE repeat makes the pulse loop until it is cancelled.
        animatorX.repeatMode = ValueAnimator.RESTART
        animatorX.repeatCount = ValueAnimator.INFINITE
        animatorY.repeatMode = ValueAnimator.RESTART
        animatorY.repeatCount = ValueAnimator.INFINITE
        // The axis animators sit in an inner set so both scales start together inside mAniSet.
        val tempSet = AnimatorSet()
        tempSet.playTogether(animatorX, animatorY)
        mAniSet = AnimatorSet()
        mAniSet?.playTogether(tempSet)
        mAniSet?.start()
        // Marked as playing so stopAnimation knows there is a pulse to undo.
        mIsPlay = true
    }

    /**
     * 取消提现动画
     */
    private fun stopAnimation() {
        // Does nothing unless a pulse was started and not yet stopped.
        if (mAniSet != null && mIsPlay) {
            // Cancelling leaves the button at whatever scale it had reached.
            mAniSet?.cancel()
            mAniSet = AnimatorSet()
            val ivExtractCash = requireView().findViewById<ImageView>(R.id.iv_extract_cash)
            // A 10ms linear animation snaps both axes back to 1.0, so the button doesn't stay
            // enlarged or shrunk.
            val animatorX = ObjectAnimator.ofFloat(ivExtractCash, View.SCALE_X, 1.0f)
            val animatorY = ObjectAnimator.ofFloat(ivExtractCash, View.SCALE_Y, 1.0f)
            val tempSet = AnimatorSet()
            tempSet.duration = 10
            tempSet.interpolator = LinearInterpolator()
            tempSet.playTogether(animatorX, animatorY)
            mAniSet?.playTogether(tempSet)
            mAniSet?.start()
            // Cleared so a later startCashAnimation builds a new pulse instead of returning early.
            mIsPlay = false
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the infinitely repeating pulse so it doesn't keep running after the view is
        // destroyed.
        mAniSet?.cancel()
    }

    /**
     * 任务完成刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshTypeTask(data: FinishMissionBean) {
        // Reloads on a finished-mission event only while the page is showing; otherwise onPageShow
        // reloads it next time.
        if (isShowPage) {
            loadData()
        }
    }

    //需要注册 eventBus
    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
