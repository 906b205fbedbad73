/*
 * Runs the setup stage before a live stream starts publishing, on the live player layout.
 * initViews finds the video container, then gets four view models scoped to the activity and wires
 * the buttons. The start button raises joinChatRoomFlag, and it is enabled again only once
 * joinData arrives. When anchorLoginRoomSuccess turns true, a 3-2-1-GO overlay counts down and
 * then calls preparePublish. Subclasses override cameraOverturn and preparePublish, which are
 * empty here.
 */
package com.veldalin.lingmeng.common.base

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.commonviewmodel.PlayerConfigViewModel
import com.veldalin.lingmeng.common.commonviewmodel.VideoViewModel
import com.veldalin.lingmeng.common.commonviewmodel.ZegoPublishViewModel
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.viewModel.JoinChatRoomViewModel

open class BasePublishFragment : BaseFragment() {

    /**
     * Checked at the end of each countdown step; when true the chain stops, the overlay stays and
     * preparePublish is not reached.
     */
    protected var isCloseNow = false//退出时候是否立马结束

    // 倒计时动画
    var animatorSet: AnimatorSet? = null

    // 非聊天部分相关 viewModel
    protected var playerViewModel: VideoViewModel? = null

    protected var mConfigViewModel: PlayerConfigViewModel? = null
    // 推流相关 viewModel
    protected var joinChatViewModel: JoinChatRoomViewModel? = null
    protected var viewModel: ZegoPublishViewModel? = null

    //标记是否在推流，或者打算推流
    protected var publish = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_player
    }

    /**
     * Assigned in initViews; reading it before then throws UninitializedPropertyAccessException.
     */
    protected lateinit var mVideoContainer: LinearLayout

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // requireView() throws IllegalStateException when the fragment has no view yet, so this
        // must run after onCreateView has returned.
        mVideoContainer = requireView().findViewById(R.id.video_container) as LinearLayout
        initViewModel()
        initListener()
    }

    /**
     * Overrides must call super, or the view-model fields and the two observers below are never
     * set.
     */
    @CallSuper
    protected open fun initViewModel() {
        // If the fragment is detached, all four stay null and every later safe call on them does
        // nothing.
        activity?.run {
            viewModel = ViewModelProviders.of(this).get(ZegoPublishViewModel::class.java)
            playerViewModel = ViewModelProviders.of(this).get(VideoViewModel::class.java)
            joinChatViewModel = ViewModelProviders.of(this).get(JoinChatRoomViewModel::class.java)
            mConfigViewModel = ViewModelProviders.of(this).get(PlayerConfigViewModel::class.java)
        }



        // Any non-null join data enables the start button, which its click handler disabled to
        // block a second join request.
        joinChatViewModel?.joinData?.observe(this, Observer {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_start).isEnabled = true
            }
        })
        playerViewModel?.anchorLoginRoomSuccess?.observe(this, Observer {
            if (it == true) {
                joinChatSuccess()
                // Resetting to null stops a second delivery of the same true value from starting
                // another countdown.
                playerViewModel?.anchorLoginRoomSuccess?.value = null
            }
        })
    }

    /**
     *  加入聊天房间成功
     * */
    private fun joinChatSuccess() {
        countDown()
    }

    /**
     * 开始倒计时
     * */
    fun countDown() {
        // The action layout is hidden so only the full-screen countdown text shows.
        requireView().findViewById<RelativeLayout>(R.id.rl_action).hide()
        val countDownView = TextView(activity)
        countDownView.gravity = Gravity.CENTER
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        countDownView.layoutParams = params
        countDownView.textSize = 200f
        countDownView.setTextColor(Color.WHITE)
        requireView().findViewById<RelativeLayout>(R.id.main_content).addView(countDownView)
        // Starting at 3 gives four one-second steps: 3, 2, 1, GO.
        startScaleAnimator(countDownView, 3)
    }

    /**
     * Calls itself from onAnimationEnd with one less second. Each call puts a new AnimatorSet in
     * animatorSet, so onDestroyView only reaches the step that is running.
     */
    fun startScaleAnimator(tv: TextView, seconds: Int) {
        tv.text = if (seconds == 0) "GO" else seconds.toString()
        animatorSet = AnimatorSet()
        //缩小动画
        val animator = ObjectAnimator.ofFloat(tv, "scaleX", 1f, 0.5f)
        val animator2 = ObjectAnimator.ofFloat(tv, "scaleY", 1f, 0.5f)
        animatorSet?.duration = 1000
        animatorSet?.play(animator)?.with(animator2)
        animatorSet?.interpolator = DecelerateInterpolator()
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // For example, 3 ends and starts 2, then 1, then 0 shows GO. When GO ends, the overlay
            // is removed and publishing is prepared.
            override fun onAnimationEnd(animation: Animator?) {
                if (isCloseNow) {
                    return
                }
                if (seconds > 0) {
                    startScaleAnimator(tv, seconds - 1)
                } else {
                    // Removal happens only while the text is still attached to a parent.
                    if (tv.parent != null) {
                        requireView().findViewById<RelativeLayout>(R.id.main_content).removeView(tv)
                    }
                    preparePublish()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        animatorSet?.start()
    }

    private fun initListener() {
        // Both touch listeners only log the event and return false, so the touch is not consumed.
        requireView().findViewById<RelativeLayout>(R.id.main_content).setOnTouchListener { v, event ->
            logger.info("$TAG main_content event = ${event?.action}")
            return@setOnTouchListener false
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_action).setOnTouchListener { v, event ->
            logger.info("$TAG rl_action event = ${event?.action}")
            return@setOnTouchListener false
        }
        requireView().findViewById<ImageView>(R.id.iv_rotate).onClickNew {
            // A missing value counts as false, so the first tap sets frontCamera to true.
            viewModel?.frontCamera = !(viewModel?.frontCamera ?: false)
            cameraOverturn()//翻转摄像头
        }
        requireView().findViewById<ImageView>(R.id.iv_beautify).onClickNew {
            playerViewModel?.actionBeanData?.value = BottomActionBean("PUBLISH_SETTING")
            beautify()//美颜
        }
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tv_start).onClickNew {
            requireView().findViewById<TextView>(R.id.tv_start).isEnabled = false
            joinChatViewModel?.joinChatRoomFlag?.value = true
        }
        requireView().findViewById<ImageView>(R.id.iv_setting).onClickNew {
            viewModel?.publishQualityState?.value = true
        }
    }

    override fun onDestroyView() {
        // Listeners are removed first because cancel() also reports the end of the animation,
        // which would otherwise start the next step or call preparePublish after the view is gone.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        super.onDestroyView()
    }

    protected fun recoverDefaultSetting() {

    }

    open fun cameraOverturn() {

    }

    open fun preparePublish() {

    }

    fun beautify() {

    }

    /**
     * Returns true only when publish is set and login has not yet produced a value. It then starts
     * living with programId, or 0 when the player model or its programId is null.
     */
    protected fun appStart(): Boolean {
        if (publish) {
            //只有没有login成功才调用
            if (viewModel?.loginSuccessData?.value == null) {
                viewModel?.appStartLiving((playerViewModel?.programId ?: 0).toLong())
                return true
            }
        }
        return false
    }

    /**
     * 未登录成功时渐显操作布局，否则直接准备推流
     */
    fun startAlphaAnimator() {
        if (viewModel?.loginSuccessData?.value == null) {
            // Only the end value is given, so alpha runs from its current value to 1 with the
            // default duration.
            val animator = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.rl_action), "alpha", 1f)
            animator.start()
        } else {
            preparePublish()//已经登录成功了
        }
    }

    fun showAction() {
        requireView().findViewById<RelativeLayout>(R.id.rl_action).show()
    }

    /**
     * A pending CDN toggle is acted on once, then cleared to null so a later success does not
     * switch again.
     */
    protected fun publishSuccess() {
        playerViewModel?.setAnchorIsPublishing(true)
        if (playerViewModel?.toggleCDNState?.value == true) {//是否需要开启CDN链路
            viewModel?.switchCDNSuccess()
            playerViewModel?.toggleCDNState?.value = null
        }
    }
}
