/*
 * Shows the new-user welfare page: a big reward box with a progress bar and expiry, a preview of
 * its rewards, and a list of beginner tasks, all filled from activity-scoped ViewModels.
 * lazyLoadData asks TaskViewModel for the task info, and its observer passes the result to
 * setViewData. setViewData sets the box state, starts the finish animations and refills both
 * adapters. Tapping the box or a task calls back into TaskViewModel, and award results open a
 * TaskAwardDialogFragment. When mPlaceType is 2 (inside a live room), task actions go through
 * PlayerViewModel and a TaskCloseEvent. Every observer sets its LiveData back to null after
 * handling it, so the same value is not handled twice.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.NewFishTaskInfo
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.TasksAwardBean
import com.veldalin.lingmeng.common.bean.beans.UserTask
import com.veldalin.lingmeng.common.bean.events.TabDotEvent
import com.veldalin.lingmeng.common.bean.events.TaskCloseEvent
import com.veldalin.lingmeng.common.recycler.decoration.VerticalItemDecoration
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.NewUserTaskAdapter
import com.veldalin.lingmeng.lmcore.adapter.TaskAwardAdapter
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3ClubDialogFragment
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WelfareCenterViewModel
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.imageResource

import java.util.concurrent.TimeUnit

/**
 * 新手福利
 */
class TaskNewFishFragment : BaseViewFragment() {

    /**
     * Last data given to setViewData. The box click handler reads it to decide whether claiming is
     * allowed. While it is null, taps on the box do nothing.
     */
    private var currentNewFishTaskInfo: NewFishTaskInfo? = null

    /**
     *      页面来源  2 表示在直播间内展示
     */
    internal var mPlaceType: Int = 0
    /**
     * Built the first time the phone-check prompt is needed and reused on every later prompt.
     */
    internal var mNewDialog: NewAlertDialog? = null

    /**
     * Shrink animation for the gift icon. It is kept so closeLightBgAni can strip its listeners
     * and cancel it.
     */
    private var firstAni: AnimatorSet? = null
    /**
     * Endless rotation of the glow behind the gift. nextFinishAnimation reuses it until
     * closeLightBgAni sets it back to null.
     */
    private var rotateAni: ObjectAnimator? = null

    //ViewModel
    internal var viewModel: TaskViewModel? = null
    /**
     * Only set when mPlaceType is 2. Elsewhere it stays null, so every playerViewModel?. call
     * below does nothing outside the live room.
     */
    internal var playerViewModel: PlayerViewModel? = null
    internal var welfareCenterViewModel: WelfareCenterViewModel? = null

    /**
     * Adapter for the task list; setViewData replaces its data wholesale on each update.
     */
    private var mAdapter = NewUserTaskAdapter()
    private val awardAdapter: TaskAwardAdapter by lazy { TaskAwardAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_novice
    }

    companion object {

        /**
         * The type is stored under IntentParamKey.TYPE.name, and onCreate reads it back into
         * mPlaceType, so 2 here means the live-room layout of actions.
         */
        fun newInstance(type: Int = 0): TaskNewFishFragment {
            val args = Bundle()
            args.putInt(IntentParamKey.TYPE.name, type)
            val fragment = TaskNewFishFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 when the fragment was created without arguments.
        mPlaceType = arguments?.getInt(IntentParamKey.TYPE.name) ?: 0
    }

    /**
     * initViewModel runs first so the LiveData observers exist before any data is requested in
     * lazyLoadData.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        rootView.findViewById<TextView>(R.id.progress_info).setMyTypeFaceTwo()
        initViewModel()
        initRecyclerView()
        initListener()
    }


    override fun onPageShow() {
        super.onPageShow()
        // Page statistics are reported only outside the live room.
        if (mPlaceType != 2) {
            LingMengService.getService(IStatistics::class.java)?.onPageShow("福利中心_新手任务页面")
        }
    }

    /**
     * 初始化 ViewModel
     */
    private fun initViewModel() {
        activity?.let {
            // Scoped to the activity, so the same TaskViewModel instance is shared with other
            // fragments of that activity.
            viewModel = it.run { ViewModelProviders.of(this).get(TaskViewModel::class.java) }
            if (mPlaceType == 2) {
                //直播间内 用于刷新数据及唤起直播间功能
                playerViewModel = activity?.let { theActivity ->
                    ViewModelProviders.of(theActivity).get(PlayerViewModel::class.java)
                } ?: return
            }
            // If either activity lookup yields null, initViewModel returns here and none of the
            // observers below are registered.
            welfareCenterViewModel = activity?.let { theActivity -> ViewModelProviders.of(theActivity).get(WelfareCenterViewModel::class.java) } ?: return

            // A true value shows the phone-verification prompt. The value is reset to null only
            // after a true; false is ignored and left as is.
            viewModel?.showCheckPhone?.observe(this, Observer {
                it?.let {
                    if (it) {
                        activity?.let { theActivity ->
                            val dialog = mNewDialog ?: NewAlertDialog(theActivity)
                                    .setDialogBg(R.drawable.bg_check_phone_alertview)
                                    .setPromptFirstText("提示", color = R.color.black_333)
                                    .setPromptSecondText("请先完成手机号码验证", size = 16f, color = R.color.black_333)
                                    .setPromptBtnCancel("取消")
                                    .setPromptBtnRight("马上验证")
                            mNewDialog = dialog

                            // The right button opens the login screen with CHECK_MOBILE set to
                            // true, then closes the dialog. Cancel keeps the dialog's default
                            // behaviour.
                            mNewDialog?.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                                ARouter.getInstance().build("/lmapp/activity/LoginNewActivity").with(Bundle().apply {
                                    putBoolean("CHECK_MOBILE", true)
                                }).navigation()
                                mNewDialog?.dismiss()
                            }))


                        }
                        viewModel?.showCheckPhone?.value = null
                    }
                }
            })


            // New task info goes straight into setViewData, and clearing the value stops a
            // re-delivery when the observer is attached again.
            viewModel?.mNewFishTaskInfo?.observe(this, Observer {
                it?.let { theData ->
                    setViewData(theData)
                    viewModel?.mNewFishTaskInfo?.value = null
                }
            })

            // Reward for one claimed task. needRefreshAll asks the live room to reload; this only
            // has an effect when playerViewModel was set.
            viewModel?.mReceiveNewFishAward?.observe(this, Observer {
                it?.let { theData ->
                    playerViewModel?.needRefreshAll?.value = true
                    showNewFishAward(theData.awards)
                    viewModel?.mReceiveNewFishAward?.value = null
                }
            })

            // Same handling for the task bag result: show the awards, clear the value, and flag
            // the live room for a refresh.
            viewModel?.mReceiveTaskBagBean?.observe(this, Observer {
                it?.let { theData ->
                    showNewFishAward(theData.awards)
                    viewModel?.mReceiveTaskBagBean?.value = null
                    playerViewModel?.needRefreshAll?.value = true
                }
            })

            // Any non-null result re-enables the gift icon that the click handler disabled,
            // whether or not the claim worked.
            viewModel?.awardBoxFinal?.observe(this, Observer {
                it?.let {
                    requireView().findViewById<ImageView>(R.id.task_gifts_status).isEnabled = true
                    viewModel?.awardBoxFinal?.value = null
                }
            })
        }

    }

    /**
     * Splits on newerAwardVO. With a box, it shows the box, progress, expiry and reward preview.
     * Without one, it hides the box and the preview and shows the other notice text.
     */
    private fun setViewData(it: NewFishTaskInfo) {
        currentNewFishTaskInfo = it
        it.newerAwardVO?.let { award ->
            //新手任务奖励
            requireView().findViewById<TextView>(R.id.task_notice).text = resources.getString(R.string.task_newfish_notice2)
            requireView().findViewById<ConstraintLayout>(R.id.cst_big_bag).show()
            requireView().findViewById<RecyclerView>(R.id.rv_reward_preview).show()

            requireView().findViewById<TextView>(R.id.remain_day).text = "${award.remainingDays}天后过期"

            // For example, finishNum 3 and totalNum 5 give a bar at 3 of 5 and the text "3/5".
            requireView().findViewById<ProgressBar>(R.id.task_process).max = award.totalNum
            requireView().findViewById<ProgressBar>(R.id.task_process).progress = award.finishNum
            requireView().findViewById<TextView>(R.id.progress_info).text = "${award.finishNum}/${award.totalNum}"
            // There are three box states. Finished and received shows the used icon with no glow.
            // Finished and not received plays the animation and shows the usable icon with the
            // glow. Anything else shows the unable icon.
            if (award.finishNum >= award.totalNum) {
                //已经完成
                if (award.received) {
                    //已领取
                    requireView().findViewById<ImageView>(R.id.task_gifts_bg).hide()
                    requireView().findViewById<ImageView>(R.id.task_gifts_status).imageResource = R.mipmap.icon_task_gift_used
                } else {
                    //未领取
                    firstFinishAnimation()
                    requireView().findViewById<ImageView>(R.id.task_gifts_bg).show()
                    requireView().findViewById<ImageView>(R.id.task_gifts_status).imageResource = R.mipmap.icon_task_gift_usable
                }
            } else {
                //未完成
                requireView().findViewById<ImageView>(R.id.task_gifts_bg).hide()
                requireView().findViewById<ImageView>(R.id.task_gifts_status).imageResource = R.mipmap.icon_task_gift_unable
            }
            //任务奖励预览
            awardAdapter.replaceData(award.awards)
        } ?: run {
            //无任务 不显示
            requireView().findViewById<TextView>(R.id.task_notice).text = resources.getString(R.string.task_newfish_notice1)
            requireView().findViewById<ConstraintLayout>(R.id.cst_big_bag).hide()
            requireView().findViewById<RecyclerView>(R.id.rv_reward_preview).hide()
        }


        // Replaced even when there is no reward box, so the task list always matches the latest
        // data.
        mAdapter.replaceData(it.tasks)

        // The first call only sets the flag. Each later call posts TabDotEvent with hasNotReceive,
        // so the tab dot follows claims and refreshes, not the initial load.
        if (!notFirstTime) {
            notFirstTime = true
        } else {
            //更新状态
            EventBus.getDefault().post(TabDotEvent("NewUser", it.hasNotReceive))
        }
    }

    //首次设置数据时不发送红点事件
    private var notFirstTime = false

    /**
     * Shows the award dialog tagged "NewUser". If the fragment has no activity, nothing is shown.
     */
    private fun showNewFishAward(list: ArrayList<TasksAwardBean>) {
        val fragment = TaskAwardDialogFragment.newInstance("NewUser", list)
        activity?.supportFragmentManager?.let { manager ->
            fragment.show(manager, "TaskAwardDialogFragment")
        }
    }

    /**
     * The answer arrives asynchronously through the mNewFishTaskInfo observer, not as a return
     * value.
     */
    override fun lazyLoadData() {
        viewModel?.queryNewUserTask()
    }

    private fun initListener() {
        // Claiming needs the same condition that shows the usable icon. The icon is disabled right
        // after the request, so repeated taps can't send it again before awardBoxFinal fires.
        requireView().findViewById<ImageView>(R.id.task_gifts_status).onClickNew {
            //只有已完成但未领取的状态 才可以领取
            currentNewFishTaskInfo?.let {
                if (it.newerAwardVO != null) {
                    //新手红包
                    if (it.newerAwardVO!!.finishNum >= it.newerAwardVO!!.totalNum && !it.newerAwardVO!!.received) {
                        viewModel?.receiveNewerAwardBox()
                        requireView().findViewById<ImageView>(R.id.task_gifts_status).isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * 第一次完成动画
     */
    private fun firstFinishAnimation() {
        // The unable icon is set first, so the usable icon appears only once the shrink finishes.
        requireView().findViewById<ImageView>(R.id.task_gifts_status).imageResource = R.mipmap.icon_task_gift_unable
        // Timeline: the shrink runs from 0 to 200 ms on both axes. At its end the icon switches
        // and a 400 ms grow (0 to 1.2 to 1) plays from 200 to 600 ms. The glow rotation starts 400
        // ms after the shrink starts.
        firstAni = AnimatorSet()
        val ani0 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.task_gifts_status), View.SCALE_X, 1f, 0f)
        val ani1 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.task_gifts_status), View.SCALE_Y, 1f, 0f)

        firstAni?.apply {
            duration = 200
            interpolator = LinearInterpolator()
            playTogether(ani0, ani1)
        }

        val ani01 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.task_gifts_status), View.SCALE_X, 0f, 1.2f, 1f)
        val ani11 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.task_gifts_status), View.SCALE_Y, 0f, 1.2f, 1f)
        val ani02 = AnimatorSet().apply {
            duration = 400
            interpolator = LinearInterpolator()
            playTogether(ani01, ani11)
        }

        // onAnimationEnd swaps the icon and starts the grow. onAnimationStart starts the delayed
        // rotation.
        firstAni?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                requireView().findViewById<ImageView>(R.id.task_gifts_status).imageResource = R.mipmap.icon_task_gift_usable
                ani02.start()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                nextFinishAnimation(400)
            }
        })

        firstAni?.start()

    }

    /**
     * 开启背景旋转动画
     * @param delay 延迟
     */
    private fun nextFinishAnimation(delay: Long = 0) {
        // Cancelling first means a call with a new delay restarts the rotation instead of
        // overlapping it.
        rotateAni?.cancel()
        // Created once on the current gift background. Later calls change only startDelay. One
        // full turn takes 2000 ms and repeats forever.
        rotateAni = (rotateAni ?: ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.task_gifts_bg), View.ROTATION, 0f, 360f).apply {
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 2000
        })?.apply {
            startDelay = delay
        }
        rotateAni?.start()
    }


    /**
     * 关闭背景旋转动画
     */
    private fun closeLightBgAni() {
        // Listeners are removed before cancel, because cancelling an AnimatorSet also fires
        // onAnimationEnd. That would call requireView and start the grow after the view is gone.
        firstAni?.removeAllListeners()
        firstAni?.cancel()
        rotateAni?.cancel()
        // Nulling it makes the next nextFinishAnimation build a new animator on the current view
        // instead of a destroyed one.
        rotateAni = null
    }


    override fun onDestroy() {
        super.onDestroy()
        // Also runs here because the view may already be gone; both calls are harmless when
        // nothing is running.
        closeLightBgAni()
    }

    override fun onDestroyView() {
        // Stopped before super.onDestroyView, while the animated views still exist.
        closeLightBgAni()
        super.onDestroyView()
    }

    private fun initRecyclerView() {
        // A vertical task list with 5 dp between items.
        requireView().findViewById<RecyclerView>(R.id.rv_tasks).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_tasks).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_tasks).addItemDecoration(VerticalItemDecoration(DensityUtils.dp2px(5F)))
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            activity?.let {
                // When MixedUtils.showNotLoginPage returns false for the activity, the click stops
                // here. A missing activity stops it too.
                if (!MixedUtils.showNotLoginPage(it)) {
                    return@setOnItemChildClickListener
                }
            } ?: return@setOnItemChildClickListener
            // Ignores positions past the real data. For example, with 4 items and no header,
            // position 4 gives 4 - 0 <= 4 and returns.
            if ((adapter.data.size - adapter.headerLayoutCount) <= position) {
                return@setOnItemChildClickListener
            }
            val item = adapter.getItem(position) as? UserTask ?: return@setOnItemChildClickListener

            when (view.id) {
                R.id.tv_go -> {
                    // "NotFinish" sends the user to complete the task, and "NotReceive" claims its
                    // reward. Any other status does nothing.
                    when (item.awardStatus) {
                        "NotFinish" -> {
                            //前往
                            if (mPlaceType != 2) {
                                //不是来自直播间
                                when (item.actionType) {
                                    "UserCenter" -> {
                                        ARouter.getInstance().build("/lmapp/activity/PersonalInfoActivity").navigation()
                                    }
                                    "Recharge" -> {
                                        VeldaLinLibrary.instance.recharge(activity)
                                    }
                                    "Room" -> {
                                        welfareCenterViewModel?.requestRecommendLive?.value = true
                                    }
                                    "Phone" -> {
                                        ARouter.getInstance().build("/lmapp/activity/LoginNewActivity").with(Bundle().apply {
                                            putBoolean("CHECK_MOBILE", true)
                                        }).navigation()
                                    }
                                    else -> welfareCenterViewModel?.requestRecommendLive?.value = true
                                }
                            } else {
                                // Inside the live room, most actions are handed to playerViewModel
                                // and then the panel is closed. UserCenter and Phone navigate
                                // without closing, and unlisted types do nothing.
                                when (item.actionType) {
                                    "UserCenter" -> {
                                        ARouter.getInstance().build("/lmapp/activity/PersonalInfoActivity").navigation()
                                    }
                                    "Recharge" -> {
                                        //充值
                                        playerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean()
                                        dismissParent()
                                    }
                                    "MoeCoinRotate"// 萌币抽奖
                                    -> {
                                        playerViewModel?.luckyPanView?.value = true
                                        dismissParent()
                                    }
                                    "Room" -> {
                                        // 逛一逛
                                        dismissParent()
                                    }
                                    "Phone" -> {
                                        ARouter.getInstance().build("/lmapp/activity/LoginNewActivity").with(Bundle().apply {
                                            putBoolean("CHECK_MOBILE", true)
                                        }).navigation()
                                    }

                                    "Share" -> {
                                        //分享
                                        playerViewModel?.shareView?.value = true
                                        dismissParent()
                                    }

                                    "Speak" -> {
                                        //评论 唤起键盘
                                        Observable.timer(500, TimeUnit.MILLISECONDS).bindUntilEvent(activity as BaseActivity, ActivityEvent.DESTROY).subscribe {
                                            val obj = BottomActionBean()
                                            obj.type = "CHAT_INPUT_BOX"
                                            obj.actionValue = ""
                                            playerViewModel?.actionBeanData?.postValue(obj)
                                        }

                                        dismissParent()
                                    }

                                    "FansCheckIn" -> {
                                        //粉丝签到 打开签到弹框
                                        playerViewModel?.showDialog?.value = FansV3ClubDialogFragment::class.java
                                        dismissParent()
                                    }
                                    "SendGift" -> {
                                        // 送礼
                                        playerViewModel?.actionBeanData?.value = BottomActionBean("GIFT")
                                        dismissParent()
                                    }
                                    "WatchShow"// 观看秀场
                                    -> {
                                        dismissParent()
                                    }
                                }
                            }

                        }
                        "NotReceive" -> {
                            //领取
                            viewModel?.receiveNewFishTaskAward(item.taskCode)
                        }
                    }
                }
            }
        }

        //预览红包内容
        requireView().findViewById<RecyclerView>(R.id.rv_reward_preview).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Reward preview as a horizontal row, filled by setViewData from the box's awards.
        requireView().findViewById<RecyclerView>(R.id.rv_reward_preview).adapter = awardAdapter
    }


    /**
     * Closes the container by posting TaskCloseEvent; the fragment itself holds no reference to
     * its parent.
     */
    fun dismissParent() {
        EventBus.getDefault().post(TaskCloseEvent())
    }

}
