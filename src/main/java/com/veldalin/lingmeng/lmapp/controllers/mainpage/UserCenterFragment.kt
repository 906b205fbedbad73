/*
 * Shows the signed-in user's profile page and routes each entry tap to another screen or web page.
 * prepareViews sets up the error view, picks the entries for the user's role and subscribes to the
 * screen and activity view models; the LiveData results then draw the views. Detail queries start
 * from onResume, from login, from pull-to-refresh, from the error view's reload button and from
 * finished-mission events. The last loaded detail object is cached in user, and the click handlers
 * read it. viewModel is lateinit and set in initViewModel, so queryUserDetailInfo must not run
 * before prepareViews has run.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.BaseTextBean
import com.veldalin.lingmeng.common.bean.beans.FinishMissionBean
import com.veldalin.lingmeng.common.bean.beans.ImageParam
import com.veldalin.lingmeng.common.bean.beans.NewUserDetailInfo
import com.veldalin.lingmeng.common.bean.beans.RefreshResult
import com.veldalin.lingmeng.common.bean.events.TaskEvent
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.common.widgets.refreshlayout.LingMengRefreshLayout
import com.veldalin.lingmeng.common.widgets.refreshlayout.RefreshListener
import com.veldalin.lingmeng.lmapp.controllers.user.AboutUsActivity
import com.veldalin.lingmeng.lmapp.controllers.user.HelpActivity
import com.veldalin.lingmeng.lmapp.controllers.user.PersonalInfoActivity
import com.veldalin.lingmeng.lmapp.controllers.user.SettingActivity
import com.veldalin.lingmeng.lmapp.controllers.user.UserLevelActivity
import com.veldalin.lingmeng.lmapp.viewmodel.UserCenterViewModel
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.controllers.user.UserPrerogativeActivity
import com.veldalin.lingmeng.lmcore.controllers.user.UserWalletActivity
import com.veldalin.lingmeng.lmcore.controllers.user.card.UserCardsActivity
import com.veldalin.lingmeng.lmcore.controllers.welfare.WelfareActivity

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description:个人中心页对应的Fragment
 */
@Deprecated("弃用，使用新的个人中心页")
class UserCenterFragment : BaseViewFragment() {

    /**
     * Returns a fresh instance with no arguments; the fragment needs no bundle because all its
     * data comes from the view models and the session.
     */
    companion object {
        fun newInstance(): UserCenterFragment {
            return UserCenterFragment()
        }
    }

    /**
     * Left empty because loading is driven by onResume, the login observer and refresh events
     * instead of the base class's lazy-load hook.
     */
    override fun lazyLoadData() = Unit

    override fun isConfigCommonView(): Boolean = true
    override fun isRegisterEventBus() = true

    /**
     * Screen-scoped view model; every query and LiveData the page observes comes from it, except
     * the login state.
     */
    private lateinit var viewModel: UserCenterViewModel

    override fun onPageShow() {
        super.onPageShow()
        // getService is null-checked, so when no statistics service is registered the page view is
        // simply not reported.
        LingMengService.getService(IStatistics::class.java)?.onPageShow("我的页面")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_center
    }

    /**
     * The order matters: the error view is added to the root before any query can fail, and the
     * observers are attached last.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {

        // The help entry is shown only when the package name contains "lingmeng"; a null package
        // name compares as false, so it is hidden then.
        if (LMUtils.getPackageName()?.contains("lingmeng") == true){
            requireView().findViewById<ConstraintLayout>(R.id.cl_help_root).show()
        }else{
            requireView().findViewById<ConstraintLayout>(R.id.cl_help_root).hide()
        }

        setErrorView()

        // Run here for the stored session and again on login, because the user type and push
        // permission can change once a login completes.
        checkIsAnchor()

        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(UserCenterViewModel::class.java)
        // Scoped to the activity, so the login state is shared with the activity's other
        // fragments; activity!! throws if the fragment is not attached.
        mainViewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)

        // Only a true login state reloads the balance, the role-based entries and the details;
        // false or null leaves the page as it is.
        mainViewModel.loginState2.observe(this@UserCenterFragment, Observer {
            if (it == true) {
                viewModel.getBalance()
                checkIsAnchor()
                queryUserDetailInfo()
            }
        })

        // A null or false query state shows the error view, while true does nothing here; the
        // error view is hidden again when user info arrives.
        viewModel.queryState.observe(this@UserCenterFragment, Observer {
            if (it == null || !it)
                showNetWorkErrorView(true)
        })

        // Null user info is ignored, so a failed query keeps the last rendered profile under the
        // error view.
        viewModel.userInfo.observe(this@UserCenterFragment, Observer {
            it?.let {
                setUserInfoViews(it)
            }
        })

        viewModel.balance.observe(this@UserCenterFragment, Observer {
            it?.let {
                // Renders the balance with the 萌豆 suffix, e.g. 120 becomes "120萌豆".
                requireView().findViewById<TextView>(R.id.tv_user_wallet_count).setText("${it}萌豆")
            }
        })

        // finalCall marks the end of a query whatever its outcome, so the pull-to-refresh spinner
        // stops on both success and failure.
        viewModel.finalCall.observe(this@UserCenterFragment, Observer {
            if (it != null && it)
                finishViews()
        })

        // This observer can only hide the month-card notice; it is shown again only by
        // setUserInfoViews when showMonthCardWelfare is true.
        viewModel.hideMonthTag.observe(this@UserCenterFragment, Observer {
            if (it != null && it) {
                requireView().findViewById<TextView>(R.id.tv_month_card_notice).hide()
            }
        })

    }

    override fun initEvents(rootView: View) {

        // Pull-to-refresh requeries only the details; the wallet balance is refreshed on login,
        // not here.
        requireView().findViewById<LingMengRefreshLayout?>(R.id.refreshScrollView)?.setOnRefreshListener(object : RefreshListener {
            override fun onRefresh() {
                queryUserDetailInfo()
            }
        })

        //错误界面引导按钮点击事件
        requireView().findViewById<ImageView>(R.id.no_data_image).onClickNew {
        }

        // 个人信息
        requireView().findViewById<ConstraintLayout>(R.id.user_opera).onClickNew {
            // Offline taps are stopped with a toast. When online but no details have loaded yet
            // (user is null), the tap does nothing.
            if (!NetUtils.isNetConnected()) {
                ToastUtils.showErrorMessage("网络已断开")
                return@onClickNew
            }
            if (user != null) {
                val intent = Intent(activity as Context, PersonalInfoActivity::class.java)
                intent.putExtra(BusiConstant.USER_INFO_KEY, user as Serializable)
                // Started from the activity, so the result goes to the activity's
                // onActivityResult, not this fragment's.
                activity?.startActivityForResult(intent, BusiConstant.EDIT_PERSONAL_INFO_CODE)
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.cl_user_dynamic_root).onClickNew {
            ARouter.getInstance().build("/squares/activity/AnchorPublishActivity").navigation()
        }

        //钱包
        requireView().findViewById<ConstraintLayout>(R.id.cl_user_wallet_root).onClickNew {
            jump(UserWalletActivity::class.java)
        }

        requireView().findViewById<ConstraintLayout>(R.id.cl_user_level_root).onClickNew {
            jump(UserLevelActivity::class.java)
        }

        //尊爵
        requireView().findViewById<ConstraintLayout>(R.id.cl_royal_root).onClickNew {
            // The page opens only when details are loaded and royalLevelHtml is non-null;
            // otherwise the tap is ignored.
            if (null != user && null != user?.royalLevelHtml) {
                val bundle = Bundle()
                bundle.putString(BusiConstant.PUSH_URL, user?.royalLevelHtml)
                bundle.putString(IntentParamKey.SOURCE.name, "user_royal")
                bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                jump(
                        PushWebActivity::class.java,
                        bundle = bundle
                )
                // After opening, a gained experience card swaps its label for the royal notice in
                // place. The next render redraws both from the user flags.
                if (user?.gainRoyalCard == true) {
                    requireView().findViewById<TextView>(R.id.tv_royal_experience_card).hide()
                    requireView().findViewById<TextView>(R.id.tv_royal_notice).show()
                    setRoyalNotice(user!!)
                }
            }
        }

        //月卡
        requireView().findViewById<ConstraintLayout>(R.id.cl_month_card_root).onClickNew {

            // The click is saved only while the notice is showing, so a tap with no notice visible
            // leaves the stored state as it was.
            if (requireView().findViewById<TextView>(R.id.tv_month_card_notice).isVisible()) {
                viewModel.saveMonthCardClick()
            }
            ARouter.getInstance().build("/lmcore/activity/MonthCardActivity").navigation()
        }

        //贵族热力
        requireView().findViewById<ConstraintLayout>(R.id.cl_royal_hot_root).onClickNew {
            // Same guard as the royal entry but with royalHeatHtml; the extra OPERATE value tells
            // the web page to use the royal_hot operation.
            if (null != user && null != user?.royalHeatHtml) {
                val bundle = Bundle()
                bundle.putString(BusiConstant.PUSH_URL, user?.royalHeatHtml)
                bundle.putString(IntentParamKey.SOURCE.name, "user_royal_hot")
                bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                bundle.putString(IntentParamKey.OPERATE.name, "royal_hot")
                jump(
                        PushWebActivity::class.java,
                        bundle = bundle
                )
            }
        }

        //福利中心
        requireView().findViewById<ConstraintLayout>(R.id.cl_welfare_center_root).onClickNew {
            jump(WelfareActivity::class.java)
        }

        //设置
        requireView().findViewById<ConstraintLayout>(R.id.cl_setting_root).onClickNew {
            // Uses the same request code as the personal info page, so the activity cannot tell
            // the two results apart by code.
            activity?.startActivityForResult(Intent(activity as Context, SettingActivity::class.java), BusiConstant.EDIT_PERSONAL_INFO_CODE)
        }

        //关于我们
        requireView().findViewById<ConstraintLayout>(R.id.cl_us_root).onClickNew {
            jump(AboutUsActivity::class.java)
        }
        //帮助和反馈
        requireView().findViewById<ConstraintLayout>(R.id.cl_help_root).onClickNew {
            jump(HelpActivity::class.java)
        }
        //商城
        requireView().findViewById<TextView>(R.id.tv_store).onClickNew {
            ARouter.getInstance().build("/lmcore/activity/NewUserStoreActivity").navigation()
        }

        //座驾
        requireView().findViewById<TextView>(R.id.tv_vehicle).onClickNew {
            ARouter.getInstance().build("/lmapp/activity/UserVehicleActivity").navigation()
        }

        //靓号
        requireView().findViewById<TextView>(R.id.tv_number).onClickNew {
            ARouter.getInstance().build("/lmapp/activity/UserGoodNumberActivity").navigation()
        }
        //勋章
        requireView().findViewById<TextView>(R.id.tv_badge).onClickNew {
            ARouter.getInstance().build("/lmapp/activity/UserBadgeActivity").navigation()
        }
        //头像
        requireView().findViewById<SimpleDraweeView>(R.id.headImage).onClickNew {
            activity?.let {
                // Opens the user's own home page with the session user id, which setUserInfoViews
                // keeps in sync with the loaded details.
                UserHomePageActivity.newInstance(it, SessionUtils.getUserId())
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.cl_user_cards_root).onClickNew {
            //修改NewTag
            if (requireView().findViewById<ImageView>(R.id.tv_user_cards_dot).isVisible()) {
                requireView().findViewById<ImageView>(R.id.tv_user_cards_dot).hide()
            }
            jump(UserCardsActivity::class.java)
        }

        requireView().findViewById<ConstraintLayout>(R.id.cl_prerogative_center_root).onClickNew {
            jump(UserPrerogativeActivity::class.java)
        }
    }

    /**
     * With a non-null uiUtil, the error view is created once, added over the whole root
     * FrameLayout, hidden at first and wired so reload requeries the details. With a null uiUtil
     * there is no error view, and showNetWorkErrorView can then only hide the content.
     */
    private fun setErrorView() {
        uiUtil?.let {
            if (it.errorView == null)
                it.setErrorView(context, 0)
            val errorView = it.errorView
            errorView?.let {
                requireView().findViewById<FrameLayout>(R.id.flUserCenterRoot).addView(errorView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                errorView.hide()
                val reloadView = errorView.findViewById<TextView>(R.id.tv_reload)
                if (null != reloadView) {
                    reloadView.onClickNew {
                        // 重新请求数据
                        queryUserDetailInfo()
                    }
                }
            }
        }
    }

    /**
     * Only an anchor with push permission gets the publish-dynamic entry and loses the prerogative
     * entry; all other users get the reverse, so exactly one of the two is visible.
     */
    private fun checkIsAnchor() {
        if (SessionUtils.getUserType() == BusiConstant.UserType.Anchor && SessionUtils.getPushPermis() == BusiConstant.PushPermis.True) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_user_dynamic_root).show()

            requireView().findViewById<ConstraintLayout>(R.id.cl_prerogative_center_root).hide()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_user_dynamic_root).hide()

            requireView().findViewById<ConstraintLayout>(R.id.cl_prerogative_center_root).show()
        }
    }

    /**
     * Last rendered details, read by the click handlers; it stays null until the first user info
     * arrives.
     */
    private var user: NewUserDetailInfo? = null

    private lateinit var mainViewModel: MainViewModel

    /**
     * Public so outside code can trigger a reload; the result arrives through the userInfo,
     * queryState and finalCall observers.
     */
    fun queryUserDetailInfo() {
        viewModel.queryUserDetailInfo()
    }



    /**
     * Shows the content and hides the error view before checking anything else. The user is cached
     * and the session id and nickname are written before the view guard, so those writes persist
     * even when drawing stops early. A null nickname is stored as an empty string.
     */
    private fun setUserInfoViews(user: NewUserDetailInfo) {
        requireView().findViewById<LingMengRefreshLayout>(R.id.refreshScrollView)?.show()
        showNetWorkErrorView(false)
        this.user = user
        SessionUtils.setUserId(user.userId)
        SessionUtils.setNickName(user.nickname ?: "")
        // If any of these three views cannot be found, the lifecycle state and the lookups are
        // reported through reportCrash, and nothing more is drawn.
        if (null == requireView().findViewById<LingMengRefreshLayout>(R.id.refreshScrollView) || null == requireView().findViewById<LinearLayout>(R.id.container_001) || null == requireView().findViewById<SimpleDraweeView>(R.id.headImage)) {
            reportCrash("UserCenterFragmentNew 当前的生命周期" + lifecycle.currentState + " 当前的根view:" +
                    requireView() + " :" +
                    requireView().findViewById<LingMengRefreshLayout>(R.id.refreshScrollView) + " " +
                    requireView().findViewById<LinearLayout>(R.id.container_001) + " " +
                    requireView().findViewById<SimpleDraweeView>(R.id.headImage)
            );
            return
        }
        // The head image loads only for a non-empty headPic; otherwise the image already on screen
        // stays.
        if (!TextUtils.isEmpty(user.headPic)) {
            requireView().findViewById<SimpleDraweeView>(R.id.headImage).let {
                ImageUtils.loadImage(it, user.headPic ?: "", 70f, 70f)
            }
        }

        requireView().findViewById<TextView>(R.id.nickNameText).text = user.nickname

        // setCompoundDrawables draws nothing for a drawable without bounds, hence setBounds to the
        // drawable's minimum size. Any sex value other than "Male" or "Female" clears the icon.
        when (user.sex) {
            "Male" -> {
                val drawable = resources.getDrawable(R.mipmap.icon_boy)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                requireView().findViewById<TextView>(R.id.nickNameText).setCompoundDrawables(null, null, drawable, null)
            }
            "Female" -> {
                val drawable = resources.getDrawable(R.mipmap.icon_girl)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                requireView().findViewById<TextView>(R.id.nickNameText).setCompoundDrawables(null, null, drawable, null)
            }
            else -> {
                requireView().findViewById<TextView>(R.id.nickNameText).setCompoundDrawables(null, null, null, null)
            }
        }

        val textConent = resources.getString(R.string.user_nick_id)
        // The user id is put into the user_nick_id format string from resources.
        requireView().findViewById<TextView>(R.id.userIdText).text = String.format(textConent, user.userId)

        // A level of 0 or less leaves the level image unchanged.
        if (user.userLevel > 0) {
            requireView().findViewById<ImageView>(R.id.userLevelImage).setImageResource(ImageUtils.getUserLevelImg(user.userLevel))
        }
        // The royal badge is loaded at 16dp height and hidden when royalPic is empty.
        if (user.royalPic.isNotEmpty()) {
            requireView().findViewById<SimpleDraweeView>(R.id.royalLevelImage).show()
            ImageUtils.loadImageWithHeight_2(requireView().findViewById<SimpleDraweeView>(R.id.royalLevelImage), user.royalPic, DensityUtils.dp2px(16f))
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.royalLevelImage).hide()
        }

        // For a user below the top level the gap to the next level is shown, e.g. sjNeedExp 120
        // gives "差120升级".
        if (!user.isTopLevel) {
            requireView().findViewById<TextView>(R.id.tv_level_notice).show()
            requireView().findViewById<TextView>(R.id.tv_level_notice).text = "差" + user.sjNeedExp + "升级"
        } else {
            requireView().findViewById<TextView>(R.id.tv_level_notice).hide()
        }

        //体验卡
        if (user.gainRoyalCard || user.usableRoyalCard) {
            val name = if (user.usableRoyalCard) {
                "体验卡可用"
            } else if (user.gainRoyalCard) {
                "贵族体验卡"
            } else {
                ""
            }
            requireView().findViewById<TextView>(R.id.tv_royal_experience_card).text = name
            requireView().findViewById<TextView>(R.id.tv_royal_experience_card).show()
            requireView().findViewById<TextView>(R.id.tv_royal_notice).hide()
        } else {
            requireView().findViewById<TextView>(R.id.tv_royal_experience_card).hide()
            requireView().findViewById<TextView>(R.id.tv_royal_notice).show()
            setRoyalNotice(user)
        }

        // When the month card is shown, the notice next to it follows showMonthCardWelfare.
        if (!user.showMonthCard) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_month_card_root).hide()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_month_card_root).show()
            if (user.showMonthCardWelfare) {
                requireView().findViewById<TextView>(R.id.tv_month_card_notice).show()
            } else {
                requireView().findViewById<TextView>(R.id.tv_month_card_notice).hide()
            }
        }

        // The heat value gets a suffix, e.g. royalHeat 50 shows "50热度".
        if (user.showRoyalHeat) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_royal_hot_root).show()
            requireView().findViewById<TextView>(R.id.tv_royal_hot_value).text = "${user.royalHeat}热度"
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_royal_hot_root).hide()
        }

        // Each render posts exactly one TaskEvent. It is true only when the welfare entry is shown
        // and welfareTag is non-empty, which is also when the tag text appears.
        if (!user.showWelfare) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_welfare_center_root).hide()
            EventBus.getDefault().post(TaskEvent(false))
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_welfare_center_root).show()
            if (user.welfareTag.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_welfare_center_notice).hide()
                EventBus.getDefault().post(TaskEvent(false))
            } else {
                requireView().findViewById<TextView>(R.id.tv_welfare_center_notice).show()
                requireView().findViewById<TextView>(R.id.tv_welfare_center_notice).text = user.welfareTag.toString()
                EventBus.getDefault().post(TaskEvent(true))
            }
        }

        // The cards entry and its new-item dot follow showCardAndTicket and cardAndTicketNew; a
        // hidden entry leaves the dot as it was.
        if (user.showCardAndTicket) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_user_cards_root).show()
            if (user.cardAndTicketNew) {
                requireView().findViewById<ImageView>(R.id.tv_user_cards_dot).show()
            } else {
                requireView().findViewById<ImageView>(R.id.tv_user_cards_dot).hide()
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_user_cards_root).hide()
        }

    }

    /**
     * "None" prompts a recharge of royalDiffValue yuan to become 尚书, and "Ing" prompts a recharge
     * to keep the current rank. For "Done", the top rank shows it is kept for the month. Royal
     * level 8 with user level below 35 shows the level requirement whatever the diff; at level 35
     * or higher it shows the recharge prompt. Any other rank shows the diff to nextRoyalName. Any
     * other status leaves the text unchanged.
     */
    private fun setRoyalNotice(user: NewUserDetailInfo) {
        if (user.royalStatus == "None") {
            requireView().findViewById<TextView>(R.id.tv_royal_notice).text = "充值${user.royalDiffValue}元立即成为尚书"
        } else {
            when (user.royalStatus) {
                "Done" -> {
                    if (user.isTopRoyalLevel) {
                        requireView().findViewById<TextView>(R.id.tv_royal_notice).text = "本月已保级"
                    } else {
                        if (user.royalLevel == 8) {
                            if (user.userLevel < 35) {
                                requireView().findViewById<TextView>(R.id.tv_royal_notice).text = "用户等级35级可飞升上神"
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_royal_notice).text = "充值${user.royalDiffValue}立即成为上神"
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_royal_notice).text = "已保级，差${user.nextRoyalName}${user.royalDiffValue}元"
                        }
                    }
                }
                "Ing" -> {
                    requireView().findViewById<TextView>(R.id.tv_royal_notice).text = "充值${user.royalDiffValue}元即可成功保级"
                }
            }

        }
    }


    /**
     * Ends the refresh animation; the safe call means a missing layout is skipped.
     */
    private fun finishViews() {
        requireView().findViewById<LingMengRefreshLayout>(R.id.refreshScrollView)?.setRefreshFinish()
    }


    /**
     * 刷新登录状态
     */
    private fun refreshLoginState() {
        checkNetworkAndLoadData()
    }

    /**
     * 检查网络
     */
    private fun checkNetworkAndLoadData() {
        NetUtils.isNetConnected()
    }

    /**
     * true hides the content and shows the error view. false only hides the error view, because
     * setUserInfoViews already shows the content before calling this.
     */
    private fun showNetWorkErrorView(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<LingMengRefreshLayout>(R.id.refreshScrollView)?.hide()
            uiUtil?.let { tool ->
                tool.errorView?.let {
                    it.show()
                }
            }
        }
        else {
            uiUtil?.let { tool ->
                tool.errorView?.let {
                    it.hide()
                }
            }

        }
    }

    /**
     * 支持多处更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshResult(result: RefreshResult) {
        if (result.refreshUserCenter)
            needRefresh = result.refreshUserCenter
    }

    /**
     * 通过事件来刷新任务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshTypeTask(data: FinishMissionBean) {
        logger.info("开始刷新子任务${data.taskType}")
        queryUserDetailInfo()
    }

    private var needRefresh = false
    /**
     * Registered users requery on every resume; unregistered users get their first query from the
     * login observer instead.
     */
    override fun onResume() {
        super.onResume()
        println("UserCenterFragment => onResume：" + needRefresh)
        if (SessionUtils.getIsRegUser())
            queryUserDetailInfo()
    }

    /**
     * Builds a placeholder text with one "#" per image. The level image is at index 0, and when
     * royalPic is present the text becomes "# #" with the royal image at index 2, which is the
     * position of the second "#". Null arguments make it do nothing.
     */
    private fun renderImage(item: NewUserDetailInfo?, imageTest: DraweeSpanTextView?) {
        if (item != null && imageTest != null) {
            val bean = BaseTextBean()
            var text = "#"
            val levelParam = ImageParam()
            levelParam.imgRes = ImageUtils.getUserLevelImg(item.userLevel)
            levelParam.height = DensityUtils.dp2px(16f)
            levelParam.width = DensityUtils.dp2px(34f)
            levelParam.index = 0
            bean.imgParams.add(levelParam)
            if (item.royalPic.isNotEmpty()) {
                text = "#" + " #"
                val royalParam = ImageParam()
                royalParam.url = StringHelper.getOssImgUrl(item.royalPic)
                royalParam.height = DensityUtils.dp2px(16f)
                royalParam.width = DensityUtils.dp2px(10f)
                royalParam.index = 2
                bean.imgParams.add(royalParam)
            }
            bean.realText = text
            if ("" == text) {
                imageTest.inVisiable()
            } else {
                imageTest.show()
                imageTest.renderBaseText(bean)
            }
        }
    }

}
