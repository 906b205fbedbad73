/*
 * Shows a non-modal red-packet dialog whose content follows LiveData on an activity-scoped
 * YearRedPackageViewModel and PlayerViewModel. initViews and reCoverView both run prepare, which
 * binds the view models, resets the views to a blank state and then wires the click and animation
 * listeners. Grab and sync results arrive on robRPInfo and syncRPInfo and are handed to
 * syncDialogResult. Drawn results come back on changeRPDialogResult into setDialogViews, which
 * shows the not-open, opened or over panel, or an error, by redType. The grab button's Lottie
 * animation doubles as the waiting loop: its repeats and the contendRPLater flag decide when a
 * competing grab becomes a failure result, and onDestroy clears the shared values for the next
 * dialog.
 */
package com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.YearRedPackageResult
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.viewmodel.YearRedPackageViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.fragment_rp_view.*

/**
 * 年货节红包窗口
 */

class YearRPDialogFragment : BaseDialogFragment() {

    // Set in initViewModel from the host activity; if the fragment has no activity it stays null
    // and every viewmodel?. call below does nothing.
    private var viewmodel: YearRedPackageViewModel? = null
    private var mPlayerViewModel: PlayerViewModel? = null

    // Holds only the latest fade started by viewsDoAnimation; a newer fade replaces it, so
    // onDestroy cancels just that one.
    private var animator: Animator? = null

    override fun onStart() {
        super.onStart()

        // Zero dim keeps the content behind the dialog fully visible.
        dialog?.window?.setDimAmount(0f)

        setDialogParams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT)

        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind it,
        // so the screen stays usable while the packet is shown.
        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rp_view
    }

    override fun initViews() {
        prepare()
    }

    // Runs the same prepare path as initViews, so the observers and listeners are bound again on
    // this path too.
    override fun reCoverView() {
        prepare()
    }

    private fun prepareViews() {
        // Marks the dialog as open on the shared view model before any observer can fire.
        viewmodel?.isOpenRPDialog = true

        tvErrorMsg.hide()

        ivRPClose.show()
        ivRPView.show()
        ivRPMonthCard.inVisiable()
        tvFansTag.hide()

        context?.let {
            ivRPView.setImageURI("res://" + it.packageName + "/" + R.mipmap.lm_icon_year_rp_nopen)
        }

        // All three panels start hidden; setDialogViews calls prepareViews first, so only the
        // panel picked for the current result is visible afterwards.
        showNotOpenView(false)
        showOpenView(false)
        showOverView(false)
    }

    // Order matters: the view model must be bound before prepareViews writes isOpenRPDialog and
    // before the listeners in initEvents use it.
    private fun prepare() {
        initViewModel()
        prepareViews()
        initEvents()
    }

    private fun initEvents() {
        lavRPGet.onClickNew {
            // Users who are not registered get the login dialog and no grab request is sent.
            if (!SessionUtils.getIsRegUser()) {
                showLoginDialogFragment()
                return@onClickNew
            }
            // A grab is requested only while the animation is idle, so tapping during the waiting
            // loop does not send a second request.
            if (it is LottieAnimationView && !it.isAnimating) {
                viewmodel?.robRedPackage()
            }
        }
        // startLoadingAnimator plays lavRPGet with repeatCount 9; this listener turns its repeats
        // and its end into results.
        lavRPGet.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                // startLoadingAnimator leaves the count at 1, so the first repeat raises it to 2.
                // Example: contendRPDialogLater arrives while the count is 1, so only
                // contendRPLater is set; at the first repeat the count is 2 and a FAIL result is
                // posted here.
                mAnimatorCount++
                if (mAnimatorCount >= 2) {
                    if (viewmodel?.contendRPLater == true) {
                        val result = YearRedPackageResult().apply {
                            // contendRPId is a Long and is reset to -1 by stopLoadingAnimator; it
                            // is narrowed to Int for redId.
                            redId = (viewmodel?.contendRPId ?: 0L).toInt()
                            redType = BusiConstant.RedPackageType.FAIL
                            msg = "手慢了，红包被抢完了"
                            showMonthCard = viewmodel?.isShowMonthCard
                        }
                        // Posting to robRPInfo goes through the observer below to
                        // syncDialogResult; stopRPDialogAnimator leads to stopLoadingAnimator,
                        // which cancels the loop and clears the contend flags.
                        viewmodel?.robRPInfo?.value = result
                        viewmodel?.stopRPDialogAnimator?.value = true
                    }
                }
            }

            // Reached when the loop plays out with no result having stopped it; the round is then
            // reported as TIME_OUT, with no month-card flag.
            override fun onAnimationEnd(animation: Animator?) {
                val result = YearRedPackageResult().apply {
                    redId = (viewmodel?.contendRPId ?: 0L).toInt()
                    redType = BusiConstant.RedPackageType.TIME_OUT
                    msg = "手慢了，红包被抢完了"
                }
                logger.info("红包超时")
                viewmodel?.robRPInfo?.value = result
                viewmodel?.stopRPDialogAnimator?.value = true

                //自己没有抢成功时在抢红包结束后赋值为true
                viewmodel?.let { model ->
                    if (model.isRequesting) {
                        // isRequesting still true means this user's own grab got no answer;
                        // clearing it and posting finalRPState lets the finalRPState observer run
                        // showLoadingView(false).
                        model.isRequesting = false
                        model.finalRPState?.value = true
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        // The know buttons and the close button all defer to checkAndChangeQueue, so the view
        // model decides what follows.
        ivRPOpenKnow.onClickNew {
            viewmodel?.checkAndChangeQueue()
        }
        ivRPOverKnow.onClickNew {
            viewmodel?.checkAndChangeQueue()
        }

        ivRPClose.onClickNew {
            viewmodel?.checkAndChangeQueue()
        }
        // Only the first UP event of the back key is handled; the key is consumed only when
        // checkAndChangeQueue returns true, and a null view model gives false, so default back
        // handling runs.
        dialog?.setOnKeyListener { di, i, event ->
            if (event.action == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                //按了返回键，但却不退出进程
                val hasInterrupt = viewmodel?.checkAndChangeQueue() ?: false
                hasInterrupt
            } else {
                false
            }
        }
        //拦截点击
        clRPDialogRootView.onClickNew {
        }
        ivRPView.onClickNew {
        }
        ivRPMonthCard.onClickNew {
        }
        iv_subscribe_hint.onClickNew {
            // Nothing happens if the subscribe service is not registered or the player has no
            // programId.
            LingMengService.getService(ISubscribeService::class.java)?.let {
                val programId = mPlayerViewModel?.programId ?: return@let
                it.onSubscribe(true, "红包", AnchorProgramForm(programId))
            }
        }
        iv_bind_phone_hint.onClickNew {
        }
    }

    // Counts plays of the grab animation in the current round; a value of 2 or more means at least
    // one full loop has finished.
    internal var mAnimatorCount = 0

    private fun initViewModel() {
        activity?.let {
            // ViewModelProviders.of(activity) returns activity-scoped instances, so their state is
            // shared with the activity and outlives this dialog.
            viewmodel = ViewModelProviders.of(it).get(YearRedPackageViewModel::class.java)
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }

        // Observers are tied to the fragment's lifecycle; the null values written in onDestroy are
        // skipped by each it?.let.
        viewmodel?.changeRPDialogTime?.observe(this, Observer {
            it?.let {
                this.setTime(it)
            }
        })


        // changeRPDialogResult is the only path that redraws the panels; syncRPInfo and robRPInfo
        // feed it through syncDialogResult rather than drawing directly.
        viewmodel?.changeRPDialogResult?.observe(this, Observer {
            it?.let {
                this.setDialogViews(it)
            }
        })
        viewmodel?.syncRPInfo?.observe(this, Observer {
            it?.let {
                viewmodel?.syncDialogResult(it)
            }
        })
        viewmodel?.robRPInfo?.observe(this, Observer {
            it?.let {
                viewmodel?.syncDialogResult(it)
            }
        })


        // Only false dismisses; true and null leave the dialog as it is.
        viewmodel?.isShowRPDialogView?.observe(this, Observer {
            it?.let {
                if (!it) {
                    //隐藏红包不再显示
                    dismiss()
                }
            }
        })
        viewmodel?.isShowLoading?.observe(this, Observer {
            it?.let {
                if (it) {
                    //显示loading弹窗
                    showLoadingView(true)
                }
            }
        })
        viewmodel?.finalRPState?.observe(this, Observer {
            it?.let {
                //关闭loading弹窗
                showLoadingView(false)
            }
        })
        // Another grab was reported. After at least one full loop it fails at once; otherwise the
        // flag and month-card value are stored and the repeat listener applies them at the next
        // repeat.
        viewmodel?.contendRPDialogLater?.observe(this, Observer {
            it?.let {
                if (mAnimatorCount >= 2) {
                    //前面有人抢了，本轮动画都没播放完呢
                    val result = YearRedPackageResult().apply {
                        redId = it.redId
                        redType = BusiConstant.RedPackageType.FAIL
                        msg = "手慢了，红包被抢完了"
                        showMonthCard = it.showMonthCard
                    }
                    viewmodel?.robRPInfo?.value = result
                    viewmodel?.stopRPDialogAnimator?.value = true
                } else {
                    viewmodel?.contendRPLater = true
                    viewmodel?.isShowMonthCard = it.showMonthCard
                }
            }
        })
        // startLoadingAnimator ignores the trigger while the loop is already playing.
        viewmodel?.startRPDialogAnimator?.observe(this, Observer {
            it?.let {
                if (it) {
                    startLoadingAnimator()
                }
            }
        })
        viewmodel?.stopRPDialogAnimator?.observe(this, Observer {
            it?.let {
                if (it) {
                    stopLoadingAnimator()
                }
            }
        })
        mPlayerViewModel?.modifySubscribe?.observe(this, Observer {
            it?.let { event ->
                val programId = event.programId
                // The subscribe hint hides only for a subscribe event on the program this player
                // shows.
                if (programId == mPlayerViewModel?.programId && event.isSubscribed) {
                    requireView().findViewById<ImageView>(R.id.iv_subscribe_hint).hide()
                }
            }
        })
        mPlayerViewModel?.bindPhoneSuccess?.observe(this, Observer {
            it?.let { _ ->
                requireView().findViewById<ImageView>(R.id.iv_bind_phone_hint).hide()
            }
        })
    }

    //红包随机时间
    private fun setTime(result: YearRedPackageResult) {
        // Runs on each changeRPDialogTime value.
        logger.info("当前红包弹窗时间:" + result.seconds)
        // Negative seconds also show as 00:00; positive seconds go to formatTime as milliseconds.
        if (result.seconds <= 0) {
            tvRPTime.text = "00:00"
        } else {
            tvRPTime.text = TimeUtils.formatTime(result.seconds * 1000)
        }
        // Only exactly zero triggers the refresh query; negative values show 00:00 but query
        // nothing.
        if (result.seconds == 0L) {
            //请求一次红包接口，刷新红包状态
            viewmodel?.queryRedPackageInfo()
        }
    }

    private fun setDialogViews(result: YearRedPackageResult) {
        // Resets every panel before the one for this redType is shown.
        prepareViews()
        when (result.redType) {
            BusiConstant.RedPackageType.WILL -> {
                clRPDialogRootView.show()
                showNotOpenView(true, result)
            }
            BusiConstant.RedPackageType.SUCCESS -> {
                //抢到红包
                viewmodel?.stopRPDialogAnimator?.value = true
                clRPDialogRootView.show()
                showOpenView(true, result)
            }
            BusiConstant.RedPackageType.FAIL, BusiConstant.RedPackageType.TIME_OUT -> {
                viewmodel?.stopRPDialogAnimator?.value = true
                clRPDialogRootView.show()
                showOverView(true, result)
            }
            else -> {
                // An unknown redType stops the loop and shows the error text without calling
                // clRPDialogRootView.show().
                viewmodel?.stopRPDialogAnimator?.value = true
                showErrorView(true, "网络异常!")
            }
        }
    }

    private fun showNotOpenView(isShow: Boolean, result: YearRedPackageResult? = null) {
        if (isShow) {
            // A null result with isShow true returns without showing the panel.
            if (result == null) {
                return
            }
            clRPNotOpenRoot.show()
            ivRPClose.show()
            //红包未开始状态
            if (result.redType == BusiConstant.RedPackageType.WILL) {
                //渲染主播头像
                if (!TextUtils.isEmpty(result.logoPic)) {
                    ImageUtils.loadImage(ivRPHeadView, result.logoPic, 40f, 40f)
                }
                //渲染礼包图片
                if (!TextUtils.isEmpty(result.coverPic)) {
                    ImageUtils.loadImage(ivRPView, result.coverPic, 235f, 296f)
                } else {
                    ivRPView.setImageURI("res://" + context!!.packageName + "/" + R.mipmap.lm_icon_year_rp_nopen)
                }
                //渲染礼包标题
                tvRPName.text = result.title
                //渲染礼包内容
                tvRPMsg.text = result.subTitle
                // Asks for a new layout after the title text changes.
                tvRPName.requestLayout()
                //渲染抢红包时间
                if (result.seconds <= 0) {
                    tvRPTime.text = "00:00"
                } else {
                    tvRPTime.text = TimeUtils.formatTime(result.seconds * 1000)
                }
                //按钮
                if (result.seconds <= 0) {
                    tvRPTime.hide()
                    lavRPGet.show()
                } else {
                    tvRPTime.show()
                    lavRPGet.hide()
                }

                //渲染关注按钮
                tvRPSubscribe.text = result.actionShowTitle
                // The fans tag was hidden by prepareViews, so it shows only when this result is of
                // type FansGroup.
                if (result.redPacketType == "FansGroup") {
                    tvFansTag.show()
                }
                if (result.needBindMobile) {
                    iv_bind_phone_hint.show()
                } else {
                    iv_bind_phone_hint.hide()
                }
                if (result.needFollowFirst) {
                    iv_subscribe_hint.show()
                } else {
                    iv_subscribe_hint.hide()
                }
            }
        } else {
            clRPNotOpenRoot.hide()
        }
    }

    private fun showOpenView(isShow: Boolean, result: YearRedPackageResult? = null) {
        if (isShow) {
            if (result == null) {
                return
            }
            clRPOpenRoot.show()
            // With the close button hidden, the know button is the way out, and viewsDoAnimation
            // keeps it disabled until its fade ends.
            ivRPClose.hide()
            //抢完红包之后的状态
            viewsDoAnimation(ivRPOpenKnow)

            ivRPView.setImageURI("res://" + context!!.packageName + "/" + R.mipmap.lm_icon_year_rp_open)
            //渲染抢到的心动豆
            if (result.robBeans <= 0) {
                tvRPBeansMsg.text = 0.toString()
            } else {
                tvRPBeansMsg.text = result.robBeans.toString()
            }
        } else {
            clRPOpenRoot.hide()
        }
    }

    private fun showOverView(isShow: Boolean, result: YearRedPackageResult? = null) {
        if (isShow) {
            if (result == null) {
                return
            }
            //红包失效状态
            ivRPClose.hide()
            ivRPView.setImageURI("res://" + context!!.packageName + "/" + R.mipmap.lm_icon_year_rp_over)
            clRPInvalidRoot.show()
            viewsDoAnimation(ivRPOverKnow)
            //文本信息，如：手慢了，红包被抢完了
            tvRPOverMsg.text = result.msg
            // showMonthCard is a nullable Boolean; only true shows the card, and INVISIBLE keeps
            // its layout space.
            if (result.showMonthCard != null && result.showMonthCard == true) {
                ivRPMonthCard.show()
            } else {
                ivRPMonthCard.inVisiable()
            }
        } else {
            clRPInvalidRoot.hide()
            ivRPMonthCard.inVisiable()
        }

    }

    //错误状态显示
    private fun showErrorView(isShow: Boolean, msg: String = "") {
        // The close button is shown with the message so the user can still leave the error state.
        if (isShow) {
            ivRPClose.show()
            tvErrorMsg.text = msg
            tvErrorMsg.show()
        } else {
            tvErrorMsg.hide()
        }

    }

    // Disables the view for a one-second linear fade from 0 to 1 and enables it again in
    // onAnimationEnd, so the know buttons take no taps while still fading in.
    private fun viewsDoAnimation(view: View?) {
        view?.let {
            it.isEnabled = false
            // 透明度0-1，动画结束后恢复可点击
            animator = ObjectAnimator.ofFloat(it, View.ALPHA, 0f, 1f)
            animator?.duration = 1000
            animator?.interpolator = LinearInterpolator()
            animator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    it.isEnabled = true
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            animator?.start()
        }
    }

    // repeatCount 9 means ten plays in total; the count starts at 1 for the first play, and
    // contendStart tells the view model that a grab round is running.
    private fun startLoadingAnimator() {
        if (lavRPGet.isAnimating) {
            //已经开始播发了
        } else {
            mAnimatorCount = 0
            mAnimatorCount++
            lavRPGet.repeatCount = 9

            lavRPGet.playAnimation()
            viewmodel?.contendStart = true
        }
    }

    // Besides stopping the loop, this clears the pending competing-grab state: contendRPLater
    // false, month-card flag null and contendRPId -1.
    private fun stopLoadingAnimator() {
        lavRPGet?.cancelAnimation()
        lavRPGet?.frame = 0
        viewmodel?.contendStart = false
        viewmodel?.contendRPLater = false
        viewmodel?.isShowMonthCard = null
        viewmodel?.contendRPId = -1L
    }

    // Only dismisses the dialog.
    fun clearAll() {
        dismiss()
    }

    // Null values are written to the shared LiveData so a later dialog on the same activity-scoped
    // view model does not redraw an old result.
    override fun onDestroy() {
        logger.info("弹窗关闭")
        viewmodel?.clearDialogDatas()
        viewmodel?.changeRPDialogTime?.value = null
        viewmodel?.changeRPDialogResult?.value = null
        viewmodel?.syncRPInfo?.value = null
        viewmodel?.robRPInfo?.value = null
        viewmodel?.isShowRPDialogView?.value = null
        viewmodel?.isShowLoading?.value = null
        viewmodel?.finalRPState?.value = null


        // The loop is stopped before its listeners are removed, and the fade is cancelled after
        // its listener is removed.
        stopLoadingAnimator()
        lavRPGet?.removeAllAnimatorListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        super.onDestroy()
    }


    private fun showLoadingView(isShow: Boolean) {
    }

    // The dialog appears without an enter animation.
    override fun needEnterAnimation(): Boolean {
        return false
    }
}
