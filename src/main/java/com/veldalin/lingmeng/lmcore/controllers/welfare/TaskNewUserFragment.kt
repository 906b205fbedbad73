/*
 * Shows a new-user task page with four parts: a puzzle card for one anchor, a big gift box with a
 * progress count, a three-column task grid and a horizontal award preview. The TYPE argument picks
 * how the page is placed. A value of 2 places it inside the player at 0.83 scale and sends task
 * actions through PlayerViewModel; any other value treats it as a standalone page. lazyLoadData
 * asks TaskViewModel for the task info, and the LiveData observers set up in initViewModel then
 * drive setViewData, the award dialogs and the grid updates. Taps go back out through the view
 * models, ARouter routes or EventBus, and the gift box animations are torn down in both
 * onDestroyView and onDestroy.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.NewFishTaskInfo
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.ReceiveNewTaskAwardBean
import com.veldalin.lingmeng.common.bean.beans.ReceiveTaskBagBean
import com.veldalin.lingmeng.common.bean.beans.TasksAwardBean
import com.veldalin.lingmeng.common.bean.beans.UserTask
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.SubscribeEvent
import com.veldalin.lingmeng.common.bean.events.TabDotEvent
import com.veldalin.lingmeng.common.bean.events.TaskCloseEvent
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.NewUserJigsawAdapter
import com.veldalin.lingmeng.lmcore.adapter.TaskAwardAdapter
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3ClubDialogFragment
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WelfareCenterViewModel

import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_task_novice2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource

/**
 *
 * 新手任务
 */
class TaskNewUserFragment : BaseViewFragment() {
    /**
     * Set in onCreateView. It must be assigned before mAdapter is first read, because the lazy
     * adapter captures it and reading an unset lateinit throws.
     */
    private lateinit var rootView: View

    /*原生ViewModel*/
    internal var viewModel: TaskViewModel? = null

    /**
     * Stays null when initViewModel returns early; every use goes through ?. so those actions then
     * do nothing.
     */
    internal var welfareCenterViewModel: WelfareCenterViewModel? = null
    /**
     * Only fetched when mPlaceType is 2. On the standalone page it stays null, so needRefreshAll
     * and every player action write become no-ops.
     */
    internal var playerViewModel: PlayerViewModel? = null
    /**
     * Built once on the first phone-check request and reused for later requests, so the dialog
     * text and buttons are set up only once.
     */
    internal var mNewDialog: NewAlertDialog? = null
    /**
     * Lazy, so it is created on first access, which is in initRecyclerView during prepareViews,
     * after rootView has been assigned.
     */
    internal val mAdapter: NewUserJigsawAdapter by lazy { NewUserJigsawAdapter(rootView) }
    private val awardAdapter: TaskAwardAdapter by lazy { TaskAwardAdapter() }
    /**
     * Shrink set for the gift icon. It is kept so that closeLightBgAni can strip its listeners and
     * cancel it.
     */
    private var firstAni: AnimatorSet? = null
    /**
     * Endless rotation of the glow behind the gift icon. closeLightBgAni sets it back to null so
     * that a later run builds a fresh animator.
     */
    private var rotateAni: ObjectAnimator? = null
    /**
     * False until the first setViewData call. It keeps the first data load from posting a tab dot
     * event; every later load posts one.
     */
    private var notFirstTime = false
    /**
     * Last task info that was shown. The gift and head click handlers read it, and it is null
     * until the first data arrives, so taps made before then do nothing.
     */
    private var currentNewFishTaskInfo: NewFishTaskInfo? = null
    /*放置区域的类型 2:播放器*/
    internal var mPlaceType: Int = 0

    /**
     * Page-show statistics are reported only for the standalone placement; nothing is recorded
     * while the page sits inside the player.
     */
    override fun onPageShow() {
        super.onPageShow()
        // A type of 2 marks the player placement, so reporting is skipped there.
        if (mPlaceType != 2) {
            LingMengService.getService(IStatistics::class.java)?.onPageShow("福利中心_新手任务页面")
        }
    }
    /**
     * Only the type from newInstance reaches onCreate; a fragment created without arguments falls
     * back to type 0.
     */
    companion object {
        /**
         * type 2:播放器（缩小）
         */
        fun newInstance(type: Int = 0): TaskNewUserFragment {
            val fragment = TaskNewUserFragment()
            val args = Bundle()
            // Stored under the TYPE key name, which onCreate reads back with the same key.
            args.putInt(IntentParamKey.TYPE.name, type)
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Scale factor applied to the top card, the jigsaw card and the puzzle image in the player
         * placement, so for example a 309 dp puzzle image is drawn at about 256 dp.
         */
        const val SCALE_VALUE = 0.83f
    }

    override fun getLayoutId() = R.layout.fragment_task_novice2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates the layout. The result is kept so the lazy NewUserJigsawAdapter
        // can be given the same root view; a null here would throw at the !! assertion.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 for a missing key, so an argument bundle without TYPE
            // behaves as the standalone placement.
            mPlaceType = it.getInt(IntentParamKey.TYPE.name)
        }

    }

    /**
     * The order matters here. The view models must exist before the listeners can call them, and
     * the adapter must be attached before any data reaches setViewData.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        initRecyclerView()
        initListener()

        // The cast assumes the puzzle image sits in a RelativeLayout, and it throws otherwise.
        // Only the margin field is changed; params is not passed back through setLayoutParams.
        val params = sp_puzzle.layoutParams as RelativeLayout.LayoutParams

        // The standalone page uses full scale with a 20 dp top margin. The player placement uses
        // SCALE_VALUE with a negative 12 dp margin, which pulls the puzzle up into the space the
        // shrunken views leave.
        if (mPlaceType != 2){
            params.topMargin = DensityUtils.dp2px(20f)
            cl_top.scaleX = 1F
            cl_top.scaleY = 1F
            cv_jigsaw.scaleX = 1F
            cv_jigsaw.scaleY = 1F
            sp_puzzle.scaleX  = 1F
            sp_puzzle.scaleY  = 1F
        }else{
            params.topMargin = -DensityUtils.dp2px(12f)
            cl_top.scaleX = SCALE_VALUE
            cl_top.scaleY = SCALE_VALUE
            cv_jigsaw.scaleX = SCALE_VALUE
            cv_jigsaw.scaleY = SCALE_VALUE
            sp_puzzle.scaleX  = SCALE_VALUE
            sp_puzzle.scaleY  = SCALE_VALUE
        }

    }




    /**
     * Every view model here is scoped to the activity, so other fragments of the same activity get
     * the same instances and the same LiveData.
     */
    private fun initViewModel() {
        if (activity == null)
            return
        viewModel = ViewModelProviders.of(activity!!).get(TaskViewModel::class.java)
        // In the player placement, a null activity at this point ends the method before any
        // observer is registered.
        if (mPlaceType == 2) {
            playerViewModel = activity?.run {
                ViewModelProviders.of(this).get(PlayerViewModel::class.java)
            } ?: return
        }
        if (activity != null) {
            welfareCenterViewModel = ViewModelProviders.of(activity!!).get(WelfareCenterViewModel::class.java)
            viewModel?.apply {
                // Each observer below resets its LiveData to null once it has handled a value. The
                // reset triggers the observer again with null, which the null checks ignore. It
                // also keeps a stale value from being replayed when an observer starts watching
                // again.
                showCheckPhone?.observe(this@TaskNewUserFragment, Observer<Boolean> {
                    it?.apply {
                        // Only true opens the dialog; false is ignored and is not cleared.
                        if (this) {
                            activity?.let { act ->
                                if (mNewDialog == null) {
                                    mNewDialog = NewAlertDialog(act, null, true)
                                            .setDialogBg(R.drawable.bg_check_phone_alertview)
                                            .setPromptFirstText("提示", null, R.color.black_333, true)
                                            .setPromptSecondText("请先完成手机号码验证", 16f, R.color.black_333)
                                            .setPromptBtnCancel("取消", null, null, true)
                                            .setPromptBtnRight("马上验证", null, null, true)
                                }
                                mNewDialog?.apply {
                                    // Only the right button is given an action. It opens the login
                                    // route with CHECK_MOBILE set and then closes the dialog.
                                    this.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                                        ARouter.getInstance()
                                                .build("/lmapp/activity/LoginNewActivity")
                                                .with(Bundle().apply {
                                                    putBoolean("CHECK_MOBILE", true)
                                                })
                                                .navigation()
                                        mNewDialog?.dismiss()
                                    }))
                                }
                            }
                            viewModel?.showCheckPhone?.value = null
                        }
                    }
                })
                // This is where the result of queryNewUserTask arrives after lazyLoadData runs.
                mNewFishTaskInfo?.observe(this@TaskNewUserFragment, Observer<NewFishTaskInfo> {
                    if (it != null) {
                        setViewData(it)
                        viewModel?.mNewFishTaskInfo?.value = null
                    }
                })
                // A claimed task award does three things: it asks the player to refresh (a no-op
                // outside the player), shows the award dialog, and marks the matching grid cell as
                // received.
                mReceiveNewFishAward?.observe(this@TaskNewUserFragment, Observer<ReceiveNewTaskAwardBean> {
                    if (it != null) {
                        playerViewModel?.needRefreshAll?.value = true
                        showNewFishAward(it.awards)
                        refreshTaskView(it.taskCode)
                        viewModel?.mReceiveNewFishAward?.value = null
                    }
                })

                // Delivers the result of opening the big gift box. It shows the awards and asks
                // the player to refresh. The gift icon itself is only updated by a later
                // setViewData call.
                mReceiveTaskBagBean?.observe(this@TaskNewUserFragment, Observer<ReceiveTaskBagBean> {
                    if (it != null) {
                        showNewFishAward(it.awards)
                        viewModel?.mReceiveTaskBagBean?.value = null
                        playerViewModel?.needRefreshAll?.value = true
                    }
                })

                // Re-enables the gift button that initListener disabled. Any non-null value does
                // this, whether true or false.
                awardBoxFinal?.observe(this@TaskNewUserFragment, Observer<Boolean> {
                    it?.apply {
                        //开启礼盒后按钮可再次点击
                        task_gifts_status.isEnabled = true
                        viewModel?.awardBoxFinal?.value = null
                    }
                })
            }
        }
    }


    /**
     * Finds the first task whose taskCode equals type, marks it Received and hidden, and redraws
     * the grid. If no task matches, nothing changes; any later duplicates are left as they are.
     */
    private fun refreshTaskView(type: String) {
        mAdapter.data.forEach {
            if (it.taskCode == type) {
                it.awardStatus = UserTask.AwardStatus.Received.name
                it.hide = true
                mAdapter.notifyDataSetChanged()
                return
            }
        }
    }

    /**
     * Fills the whole page from one response. The puzzle part and the gift part are skipped when
     * their objects are null, while the task list is always replaced.
     */
    private fun setViewData(bean: NewFishTaskInfo) {
        currentNewFishTaskInfo = bean
        val awardBean = bean.newerAwardVO
        val puzzleVO = bean.puzzleVO
        tv_due_time.show()
        tv_due_time.text = "剩余${bean.remainingDays}天"
        puzzleVO?.apply {
            headPicImage.loadImage(headPic, 40f, 40f)
            sp_puzzle.loadImage(puzzleUrl,309f,309f)

            // A live anchor shows the animated live badge and hides the follow button. Otherwise
            // the follow button is shown only when the user does not follow the anchor yet.
            if (living) {
                tv_follow.hide()
                fl_living.show()
                ImageUtils.loadGifImageLocal(sdv_living, R.mipmap.lm_common_gif_isliving)
            } else {
                fl_living.hide()
                if (follow) {
                    tv_follow.hide()
                } else {
                    tv_follow.show()
                }
            }
        }
        awardBean?.apply {
            rl_big_bag.show()
            tv_big_bag_title.text = "新手大礼包：完成拼图领取新手大礼包 ($finishNum/$totalNum)"
            // Three gift states. If finishNum is below totalNum, for example 3 of 5, the box is
            // locked. If the counts are reached but received is false, it plays the unlock
            // animation and shows the rotating glow. If received is true, it shows the used icon
            // with no glow.
            if (finishNum >= totalNum) {//可以开
                if (received) {//已开完
                    task_gifts_bg.hide()
                    task_gifts_status.imageResource = R.mipmap.icon_task_gift_used
                } else {
                    // The animation first sets the locked icon and swaps to the usable icon once
                    // it ends. The usable icon set on the next line is therefore overwritten
                    // straight away.
                    firstFinishAnimation()
                    task_gifts_bg.show()
                    task_gifts_status.imageResource = R.mipmap.icon_task_gift_usable
                }
            } else {
                task_gifts_bg.hide()
                task_gifts_status.imageResource = R.mipmap.icon_task_gift_unable
            }
            awardAdapter.replaceData(awards)
        }
        mAdapter.replaceData(bean.tasks)

        // On the first load this only flips the flag. On every later load, such as one after an
        // award is claimed, the tab dot is updated with hasNotReceive.
        if (!notFirstTime) {
            notFirstTime = true
        } else {
            EventBus.getDefault().post(TabDotEvent(TabDotEvent.TabType.NewUser.name, bean.hasNotReceive))
        }
    }

    /**
     * Receives subscription changes from EventBus on the main thread. It works only because
     * isRegisterEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notificeSubscribe(event: EventAction) {
        if (event.code == EventBusCode.SubscribeChange) {
            (event.data as? SubscribeEvent)?.apply {
                // A failed subscribe leaves the follow button as it is.
                if (isError) {
                    return
                }
                tv_follow.hide()
                // Changes the cached puzzle info in place, so the next tap on the anchor head
                // takes the followed branch without a new query.
                currentNewFishTaskInfo?.puzzleVO?.follow = true
            }
        }
    }

    /**
     * A null award list becomes an empty list. The dialog is shown only while the fragment has an
     * activity.
     */
    private fun showNewFishAward(awards: ArrayList<TasksAwardBean>?) {
        val dialog = TaskAwardDialogFragment.newInstance("NewUser", awards ?: arrayListOf())
        activity?.supportFragmentManager?.apply {
            dialog.show(this, "TaskAwardDialogFragment")
        }
    }


    /**
     * Only starts the query. The result comes back through the mNewFishTaskInfo observer, and
     * nothing happens if initViewModel left viewModel null.
     */
    override fun lazyLoadData() {
        viewModel?.queryNewUserTask()
    }

    private fun initListener() {
        // The tap only counts when every piece is finished and the box has not been received, for
        // example 5 of 5 with received false. Other taps are ignored.
        task_gifts_status.onClickNew {
            currentNewFishTaskInfo?.newerAwardVO?.apply {
                if (finishNum >= totalNum && !received) {
                    viewModel?.receiveNewerAwardBox()
                    //在开奖回来之前不可点击
                    task_gifts_status.isEnabled = false
                }
            }
        }

        headPicImage.onClickNew {
            // Taps before the first data load are ignored.
            currentNewFishTaskInfo?.let { info ->
                val puzzleVO = info.puzzleVO
                //拼图点击
                if (puzzleVO != null && puzzleVO.living) {
                    //有直播
                    when (mPlaceType) {
                        // Inside the player, the current room is switched by posting the program
                        // id and the task panel is closed, instead of opening a new
                        // PlayerActivity.
                        2 -> {
                            playerViewModel?.checkoutRoom?.value = puzzleVO.programId
                            dismissParent()
                        }
                        else -> {
                            val bundle = Bundle()
                            bundle.putInt(IntentParamKey.PROGRAM_ID.name, puzzleVO.programId)
                            jump(PlayerActivity::class.java, bundle = bundle)
                        }
                    }
                } else if (puzzleVO != null && puzzleVO.follow) {
                    // Without an activity the tap ends here and the home page is not opened.
                    val act = activity ?: return@onClickNew
                    //已关注
                    UserHomePageActivity.newInstance(act, puzzleVO.anchorId, puzzleVO.programId.toString())

                } else {
                    // A successful subscribe comes back as a SubscribeChange event in
                    // notificeSubscribe, which hides the follow button.
                    LingMengService.getService(ISubscribeService::class.java)?.onSubscribe(true, "新手任务",
                            AnchorProgramForm(puzzleVO?.programId ?: 0))
                }
            }
        }
    }

    /**
     * The icon shrinks from 1 to 0 over 200 ms while still showing the locked image. When the
     * shrink ends it swaps to the usable image and grows 0 to 1.2 to 1 over 400 ms.
     */
    private fun firstFinishAnimation() {
        task_gifts_status.imageResource = R.mipmap.icon_task_gift_unable
        firstAni = AnimatorSet()
        val ani1 = ObjectAnimator.ofFloat(task_gifts_status, View.SCALE_X, 1.0f, 0f)
        val ani1y = ObjectAnimator.ofFloat(task_gifts_status, View.SCALE_Y, 1.0f, 0f)
        firstAni?.duration = 200
        firstAni?.interpolator = LinearInterpolator()
        firstAni?.playTogether(ani1, ani1y)
        val ani02 = AnimatorSet()
        val ani2 = ObjectAnimator.ofFloat(task_gifts_status, View.SCALE_X, 0f, 1.2f, 1f)
        val ani2y = ObjectAnimator.ofFloat(task_gifts_status, View.SCALE_Y, 0f, 1.2f, 1f)
        ani02.duration = 400
        ani02.interpolator = LinearInterpolator()
        ani02.playTogether(ani2, ani2y)

        // The glow starts rotating 400 ms after the shrink begins, which is 200 ms into the
        // regrow.
        firstAni?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                nextFinishAnimation(400)
            }

            // AnimatorSet.cancel also triggers onAnimationEnd. closeLightBgAni therefore removes
            // these listeners before cancelling, so no image swap or regrow runs on a view that is
            // being torn down.
            override fun onAnimationEnd(animation: Animator) {
                task_gifts_status.imageResource = R.mipmap.icon_task_gift_usable
                ani02.start()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        firstAni?.start()
    }

    /**
     * The parameter is a start delay in milliseconds, despite its name. firstFinishAnimation
     * passes 400.
     */
    private fun nextFinishAnimation(float: Long = 0) {
        // Cancel first so a second call restarts the one rotation instead of stacking runs. The
        // animator is built once per view (closeLightBgAni drops it) and reused, and only its
        // start delay changes.
        rotateAni?.cancel()
        var ani1 = rotateAni
        if (ani1 == null) {
            // One full turn every 2000 ms, repeated endlessly at constant speed until it is
            // cancelled.
            ani1 = ObjectAnimator.ofFloat(task_gifts_bg, View.ROTATION, 0F, 360F)
            ani1.repeatMode = ObjectAnimator.RESTART
            ani1.repeatCount = ObjectAnimator.INFINITE
            ani1.interpolator = LinearInterpolator()
            ani1.duration = 2000
        }
        rotateAni = ani1
        ani1?.startDelay = float

        rotateAni?.start()
    }

    /**
     * Safe to call more than once: onDestroyView and onDestroy both call it, and the second call
     * finds rotateAni already null. The regrow set ani02 is a local variable and is not cancelled
     * here.
     */
    private fun closeLightBgAni() {
        firstAni?.removeAllListeners()
        firstAni?.cancel()
        rotateAni?.cancel()
        rotateAni = null
    }

    override fun onDestroy() {
        super.onDestroy()
        closeLightBgAni()
    }

    /**
     * Animations are stopped before the base class tears down the view, while the animated views
     * still exist.
     */
    override fun onDestroyView() {
        closeLightBgAni()
        super.onDestroyView()
    }

    private fun initRecyclerView() {
        // The task grid has three columns with a 1 dp gap between cells.
        rv_tasks.layoutManager = GridLayoutManager(context, 3)
        rv_tasks.adapter = mAdapter
        rv_tasks.addItemDecoration(GridLayoutSpaceItemDecoration2(DensityUtils.dp2px(1F)))
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                activity?.apply {
                    // Nothing happens unless showNotLoginPage returns true.
                    if (MixedUtils.showNotLoginPage(this)) {
                        val item = adapter.getItem(position) as? UserTask
                        item?.apply {
                            when (view.id) {
                                R.id.click_holder -> {
                                    // The tap is routed by status. A NotFinish task jumps to its
                                    // action, a NotReceive task claims the award (which is handled
                                    // in the mReceiveNewFishAward observer), and a Received task
                                    // toggles its hide flag.
                                    if (item.awardStatus == UserTask.AwardStatus.NotFinish.name) {
                                        // On the standalone page, an unknown action type asks the
                                        // welfare centre for a recommended live room.
                                        if (mPlaceType != 2) {
                                            when (item.actionType) {
                                                UserTask.ActionType.Recharge.name -> {//充值
                                                    VeldaLinLibrary.getInstance().recharge(activity)
                                                }
                                                UserTask.ActionType.Room.name -> {//去直播间
                                                    welfareCenterViewModel?.requestRecommendLive?.value = true
                                                }
                                                UserTask.ActionType.Phone.name -> {//验证手机号
                                                    ARouter.getInstance().build("/lmapp/activity/LoginNewActivity")
                                                            .with(Bundle().apply {
                                                                putBoolean("CHECK_MOBILE", true)
                                                            }).navigation()

                                                }
                                                UserTask.ActionType.UserCenter.name -> {//个人资料
                                                    ARouter.getInstance().build("/lmapp/activity/PersonalInfoActivity")
                                                            .navigation()
                                                }
                                                else -> welfareCenterViewModel?.requestRecommendLive?.value = true

                                            }
                                        } else {//播放器中
                                            // Inside the player, most actions post a request to
                                            // PlayerViewModel and then close the task panel
                                            // through dismissParent. Action types missing from
                                            // this list do nothing, and the phone and profile
                                            // cases open their route without closing the panel.
                                            when (item.actionType) {
                                                UserTask.ActionType.MoeCoinRotate.name -> {//幸运转盘
                                                    playerViewModel?.luckyPanView?.value = true
                                                    dismissParent()
                                                }
                                                UserTask.ActionType.Share.name -> {//分享
                                                    playerViewModel?.shareView?.value = true
                                                    dismissParent()
                                                }
                                                UserTask.ActionType.Speak.name -> {//发言
                                                    // The chat box request is posted 500 ms after the
                                                    // panel close is posted, and is dropped if the
                                                    // activity is destroyed first. The cast throws if
                                                    // the host activity is not a BaseActivity. postValue
                                                    // is used because Observable.timer emits on a
                                                    // background scheduler by default.
                                                    Observable.timer(500, TimeUnit.MILLISECONDS).bindUntilEvent(activity as BaseActivity, ActivityEvent.DESTROY)
                                                            .subscribe(object : Consumer<Long> {
                                                                override fun accept(t: Long) {
                                                                    val actionBean = BottomActionBean()
                                                                    actionBean.type = "CHAT_INPUT_BOX"
                                                                    actionBean.actionValue = ""
                                                                    playerViewModel?.actionBeanData?.postValue(actionBean)
                                                                }
                                                            })
                                                    dismissParent()
                                                }
                                                UserTask.ActionType.FansCheckIn.name -> {//弹窗粉丝团
                                                    playerViewModel?.showDialog?.value =
                                                            FansV3ClubDialogFragment::class.java
                                                    dismissParent()
                                                }
                                                UserTask.ActionType.SendGift.name -> {//赠送礼物
                                                    playerViewModel?.actionBeanData?.value = BottomActionBean("GIFT")
                                                    dismissParent()
                                                }
                                                UserTask.ActionType.WatchShow.name -> {//关闭弹窗
                                                    dismissParent()
                                                }
                                                UserTask.ActionType.Recharge.name -> {//充值
                                                    // Posts a recharge prompt with empty values so the
                                                    // player shows its low-balance flow.
                                                    playerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean("", null, 0L, false)
                                                    dismissParent()
                                                }
                                                UserTask.ActionType.Room.name -> {//观看其它直播间
                                                    dismissParent()
                                                }
                                                UserTask.ActionType.Phone.name -> {//验证手机号
                                                    ARouter.getInstance().build("/lmapp/activity/LoginNewActivity")
                                                            .with(Bundle().apply {
                                                                putBoolean("CHECK_MOBILE", true)
                                                            }).navigation()
                                                }
                                                UserTask.ActionType.UserCenter.name -> {//个人资料
                                                    ARouter.getInstance().build("/lmapp/activity/PersonalInfoActivity")
                                                            .navigation()
                                                }
                                            }
                                        }
                                    } else if (item.awardStatus == UserTask.AwardStatus.NotReceive.name) {
                                        viewModel?.receiveNewFishTaskAward(item.taskCode)
                                    } else if (item.awardStatus == UserTask.AwardStatus.Received.name) {
                                        // Received cells toggle between the collapsed and expanded
                                        // look. Only the flag changes, and the whole grid is
                                        // redrawn.
                                        item.hide = !item.hide
                                        mAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })

        // The award preview is a single horizontal row that replaceData in setViewData fills.
        rv_reward_preview.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rv_reward_preview.adapter = awardAdapter
    }

    /**
     * Returning true registers the fragment with EventBus, which notificeSubscribe needs in order
     * to be called.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Does not close anything itself. It posts TaskCloseEvent on the default EventBus for
     * whichever container holds the panel.
     */
    fun dismissParent(){
        EventBus.getDefault().post(TaskCloseEvent())
    }


}
