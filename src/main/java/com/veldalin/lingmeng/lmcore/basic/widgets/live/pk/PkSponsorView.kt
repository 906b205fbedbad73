/*
 * Shows the sponsorship state of a PK match as a small strip with an icon, countdown and text,
 * plus a large banner animation once a sponsor arrives. A caller supplies data with setSource,
 * updates the countdown with setCountDown, calls startSponsorTimeAni while waiting and
 * startSponsorEndAni when the sponsorship ends. Each animation set, when it ends, hands off to
 * startSponsorExplainAni, which shows the triangle and the punishment text for a few seconds on an
 * Rx timer. Two flags stop a running set from restarting. resetViews, which also runs on detach,
 * cancels the sets and the timer and clears the source.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live.pk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.beans.PkSponsorInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.MarqueeTextView
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.pk.PkSponsorDialogFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class PkSponsorView constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     *    PK赞助视图，包括赞助小条和赞助大条动画
     */

    private var mSource: PkSponsorInfo? = null
    /**
     * Two gradient colours, painted left to right behind the punishment text.
     */
    private val mColors = intArrayOf(GlobalUtils.formatColor("#2D87FF"), GlobalUtils.formatColor("#FF44FF"))
    /**
     * Set to true only when the waiting animation actually starts and set back to false in its end
     * listener or in resetAniViews; while true, startSponsorTimeAni returns at once.
     */
    private var mSponsorTimeAniIsStart: Boolean = false
    /**
     * Same guard for the end banner animation: set to true only when the banner starts, and
     * cleared in its end listener or in resetAniViews.
     */
    private var mSponsorEndAniIsStart: Boolean = false
    /**
     * Holds the current explanation timer so a new explanation, or resetViews, can dispose the
     * previous one; only one explanation stays scheduled at a time.
     */
    private var mTimeDisposable: Disposable? = null
    private var mSponsorTimeAnimatorSet: AnimatorSet? = null
    private var mSponsorEndAnimatorSet: AnimatorSet? = null
    /**
     * Passed to the sponsor dialog on click; empty after resetViews.
     */
    private var mProgramId: String = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.view_sponsor_mic, this)
        //设置惩罚内容的背景
        findViewById<TextView>(R.id.tv_sponsor_punishment_content).setViewBgDrawable(mColors, 4, ViewOperators.NONE, GradientDrawable.Orientation.LEFT_RIGHT)
        //点击打开赞助弹窗
        findViewById<ImageView>(R.id.iv_sponsor_bg).onClickNew {
            // When GlobalUtils.checkLogin returns false, the click opens nothing.
            if (!GlobalUtils.checkLogin()) {
                return@onClickNew
            }
           (context as? PlayerActivity)?.apply {
               val sponsorDialogFragment = PkSponsorDialogFragment.newInstance(mProgramId)
               sponsorDialogFragment.show(supportFragmentManager, "")
           }

        }
    }

    fun setSource(source: PkSponsorInfo, programId: String) {
        mSource = source
        mProgramId = programId
    }

    fun setCountDown(time: Long) {
        // Non-positive values are clamped for display, e.g. 12 gives "12s" while 0 or -3 give
        // "0s".
        findViewById<TextView>(R.id.tv_sponsor_time).text = if (time > 0) "${time}s" else  "0s"
    }

    fun startSponsorTimeAni() {
        if (mSponsorTimeAniIsStart) return
        findViewById<SimpleDraweeView>(R.id.sdv_sponsor_icon)
                .setImageURI("res://${context!!.packageName}/${R.mipmap.lm_core_icon_pk_sponsor_sofa}")
        //等待赞助（倒计时）
        findViewById<TextView>(R.id.tv_sponsor_time).show()
        findViewById<MarqueeTextView>(R.id.tv_sponsor_content)
                .text = "等待赞助"
        // The icon and strip text above are updated on every call, but the title animation runs
        // only when a source is set and its isMsg is true.
        if (mSource != null && mSource!!.isMsg) {
            mSponsorTimeAniIsStart = true
            mSponsorTimeAnimatorSet = AnimatorSet()
            //沙发Title
            val titleAni1 = ObjectAnimator.ofFloat(findViewById(R.id.tv_sponsor_title), View.SCALE_X, 0F, 1F).apply {
                duration = 400
            }
            val titleAni2 =  ObjectAnimator.ofFloat(findViewById(R.id.tv_sponsor_title), View.SCALE_Y, 0F, 1F).apply {
                duration = 400
            }
            val titleAni3 =  ObjectAnimator.ofFloat(findViewById(R.id.tv_sponsor_title), View.ALPHA, 0F, 1F).apply {
                duration = 400
            }
            val titleAni4 =  ObjectAnimator.ofFloat(findViewById(R.id.tv_sponsor_title), View.ALPHA, 1F, 0F).apply {
                startDelay = 2600
                duration = 400
            }
            // The interpolator set on the AnimatorSet is applied to every child animator.
            mSponsorTimeAnimatorSet?.apply {
                interpolator = LinearInterpolator()
                playTogether(titleAni1, titleAni2, titleAni3 ,titleAni4)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        findViewById<TextView>(R.id.tv_sponsor_title).show()
                    }
                    // Android also calls onAnimationEnd when a started set is cancelled, so
                    // resetAniViews reaches this listener too.
                    override fun onAnimationEnd(animation: Animator?) {
                        findViewById<TextView>(R.id.tv_sponsor_title).hide()
                        // Chains into a 3-second explanation once the title has faded out.
                        startSponsorExplainAni("首个玩家赞助可决定本场PK惩罚", 3)
                        mSponsorTimeAniIsStart = false
                    }
                })
                start()
            }
        }

    }

    private fun startSponsorExplainAni(content: String, time: Long) {
        //解释文字以及三角、说明文字（惩罚）
        findViewById<TextView>(R.id.tv_sponsor_punishment_content).text = content
        mTimeDisposable?.dispose()
        // timer(0) emits right away; the first observeOn moves the show step to the main thread.
        // delay then waits the given seconds on another scheduler, so a second observeOn is needed
        // before hiding the views. For example, time 3 keeps the triangle and text visible for
        // about 3 s.
        mTimeDisposable = Observable.timer(0, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    findViewById<ImageView>(R.id.iv_triangle).show()
                    findViewById<TextView>(R.id.tv_sponsor_punishment_content).show()
                }
                .delay(time, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    findViewById<ImageView>(R.id.iv_triangle).hide()
                    findViewById<TextView>(R.id.tv_sponsor_punishment_content).hide()
                }) {
                    // Errors are only printed, and the views stay as they were.
                    it.printStackTrace()
                }
    }

    //赞助结束时
    fun startSponsorEndAni() {
        if (mSponsorEndAniIsStart) return
        findViewById<TextView>(R.id.tv_sponsor_time).hide()
        // Shows the sponsor's head picture in the strip icon; any missing source field turns into
        // an empty string.
        ImageUtils.loadImage(findViewById(R.id.sdv_sponsor_icon), mSource?.headPic ?: "", 42f, 42f)
        findViewById<MarqueeTextView>(R.id.tv_sponsor_content)
                .text = "${mSource?.nickname ?: ""}赞助${mSource?.giftName ?: ""}*${mSource?.count ?: ""} 惩罚主播${mSource?.pkPunishName ?: ""}"
        if (mSource != null && mSource!!.isMsg) {
            mSponsorEndAniIsStart = true
            findViewById<Group>(R.id.sponsor_view_group).show()
            ImageUtils.loadImage(findViewById(R.id.sdv_sponsor_big_icon), mSource?.headPic ?: "", 80f, 80f)
            // Alpha is reset because endAni5 leaves this text at 0 after a previous run.
            findViewById<TextView>(R.id.tv_sponsor_content_2).alpha = 1f
            findViewById<TextView>(R.id.tv_sponsor_content_2).text = "感谢${mSource?.nickname ?: ""}赞助了本次比赛"
            findViewById<TextView>(R.id.tv_sponsor_user).text = mSource?.nickname ?: ""
            mSponsorEndAnimatorSet = AnimatorSet()
            // Keyframe fractions refer to the 5000 ms duration: scale goes from 1 to 1.15 at 500
            // ms, then to 0.95 by 650 ms, giving a single bounce.
            val scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0F, 1f),
                    Keyframe.ofFloat(0.1F, 1.15f), Keyframe.ofFloat(0.13F, 0.95f))
            val scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0F,1f),
                    Keyframe.ofFloat(0.1F, 1.15f), Keyframe.ofFloat(0.13F, 0.95f))
            val endAni1 = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.cl_sponsor_big_root),
                    scaleX).apply {
                duration = 5000
            }
            val endAni2 = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.cl_sponsor_big_root),
                    scaleY).apply {
                duration = 5000
            }
            // Banner fades in over 250 ms. endAni4 and endAni5 wait 4700 ms and then fade out over
            // 300 ms, so they finish with the 5000 ms scale animators.
            val endAni3 = ObjectAnimator.ofFloat(findViewById(R.id.cl_sponsor_big_root), View.ALPHA, 0F, 1F).apply {
                duration = 250
            }
            val endAni4 = ObjectAnimator.ofFloat(findViewById(R.id.cl_sponsor_big_root), View.ALPHA, 1F, 0F).apply {
                duration = 300
                startDelay = 4700
            }
            val endAni5 = ObjectAnimator.ofFloat(findViewById(R.id.tv_sponsor_content_2), View.ALPHA, 1F, 0F).apply {
                duration = 300
                startDelay = 4700
            }
            mSponsorEndAnimatorSet?.apply {
                playTogether(endAni1, endAni2, endAni3, endAni4, endAni5)
                interpolator = LinearInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        //显示播放动画
                        ImageUtils.showAnimator(findViewById(R.id.sdv_animation), mSource?.pkHelpStartAni ?: "")
                    }
                    override fun onAnimationEnd(animation: Animator?) {
                        //大条结束后，显示说明文字
                        findViewById<Group>(R.id.sponsor_view_group).hide()
                        // The flag is cleared before the 5-second explanation starts, so a new end
                        // animation may begin while the explanation is still showing.
                        mSponsorEndAniIsStart = false
                        startSponsorExplainAni("赞助${mSource?.giftName ?: ""}*${mSource?.count ?: ""} 惩罚主播${mSource?.pkPunishName ?: ""}", 5)
                    }
                })
                start()
            }
        }
    }

    /**
     * Cancelling runs the end listeners, which start a new explanation timer. The sets are nulled
     * so the next run builds new ones.
     */
    private fun resetAniViews() {
        mSponsorTimeAnimatorSet?.cancel()
        mSponsorTimeAnimatorSet = null
        mSponsorTimeAniIsStart = false
        mSponsorEndAnimatorSet?.cancel()
        mSponsorEndAnimatorSet = null
        mSponsorEndAniIsStart = false
    }

    fun resetViews() {
        resetAniViews()
        // Disposing after resetAniViews also stops the explanation timer that those cancel
        // callbacks just started.
        mTimeDisposable?.dispose()
        findViewById<TextView>(R.id.tv_sponsor_time).hide()
        findViewById<SimpleDraweeView>(R.id.sdv_animation).hide()
        findViewById<ImageView>(R.id.iv_triangle).hide()
        findViewById<TextView>(R.id.tv_sponsor_title).hide()
        findViewById<TextView>(R.id.tv_sponsor_punishment_content).hide()
        findViewById<Group>(R.id.sponsor_view_group).hide()
        // With the source cleared, later start calls still update the strip but skip their
        // animations until setSource is called again.
        mSource = null
        mProgramId = ""
    }

    /**
     * Detaching stops the animators and the timer, so no callback runs later against this detached
     * view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetViews()

    }

}
