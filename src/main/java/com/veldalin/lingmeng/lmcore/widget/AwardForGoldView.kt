/*
 * Shows a gold award panel. The constructor inflates the layout and loads every image from a file
 * under the resource path. Attaching to a window starts the motion and detaching stops it. The
 * light and pan spin through one AnimatorSet, four character images bounce in a staggered wave
 * driven by Rx timers, and a sweep image slides across the digit row. showCount fills that row
 * with one digit image per numeric character, and jump animators are kept in a list so detaching
 * can cancel any still running.
 */
package com.veldalin.lingmeng.lmcore.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.imageURI

class AwardForGoldView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflation must come first, since each findViewById below searches the children it adds.
        LayoutInflater.from(context).inflate(R.layout.view_award_gold, this)
        // Images come from files rather than drawables, each path built by
        // GlobalUtils.getResourcePath from a file name.
        findViewById<ImageView>(R.id.iv_pan).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("bg_gold_award_pan.png")))
        findViewById<ImageView>(R.id.iv_light).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_award_light.png")))

        findViewById<ImageView>(R.id.iv_gong).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("text_gong.png")))
        findViewById<ImageView>(R.id.iv_xi).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("text_xi.png")))
        findViewById<ImageView>(R.id.iv_huo).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("text_huo.png")))
        findViewById<ImageView>(R.id.iv_de).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("text_de.png")))

        findViewById<ImageView>(R.id.iv_sweep).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_sweep_light.png")))
    }

    /**
     * 金币数字图片
     */
    private val mNumArray: MutableList<String> = mutableListOf(
            "icon_gold_zero.png",
            "icon_gold_one.png",
            "icon_gold_two.png",
            "icon_gold_three.png",
            "icon_gold_fore.png",
            "icon_gold_five.png",
            "icon_gold_six.png",
            "icon_gold_seven.png",
            "icon_gold_eight.png",
            "icon_gold_nine.png")

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Both spinners turn a full 360 degrees every 5000 ms at constant speed and restart
        // forever, until mSet is cancelled on detach.
        var mRoundObjectAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_light)
                , "rotation"
                , 0f
                , 360f).apply {
            duration = 5000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }

        var mRoundObjectAnim2 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_pan)
                , "rotation"
                , 0f
                , 360f).apply {
            duration = 5000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }

        // Each character has its own timer with a 1000 ms period, first firing at 0, 120, 240 and
        // 360 ms, so gong, xi, huo and de jump in turn once a second. observeOn moves ticks from
        // interval's computation scheduler to the main thread, where animators must start.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    startJumpAnimation(findViewById(R.id.iv_gong))
                }, {
                }, {

                })
        Observable.interval(120, 1000, TimeUnit.MILLISECONDS)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    startJumpAnimation(findViewById(R.id.iv_xi))
                }, {
                }, {

                })

        Observable.interval(240, 1000, TimeUnit.MILLISECONDS)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    startJumpAnimation(findViewById(R.id.iv_huo))
                }, {
                }, {

                })
        Observable.interval(360, 1000, TimeUnit.MILLISECONDS)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    startJumpAnimation(findViewById(R.id.iv_de))
                }, {
                }, {

                })

        // Posting defers the sweep until after layout, so ll_num has a measured width to use as
        // the sweep distance.
        findViewById<LinearLayout>(R.id.ll_num).post {
            startSweepAnimator()
        }

        // A new set is built on every attach; any set from an earlier attach was cancelled in
        // onDetachedFromWindow.
        mSet = AnimatorSet()
        mSet?.playTogether(mRoundObjectAnim, mRoundObjectAnim2)

        mSet?.start()
    }

    /**
     * Kept so the running sweep can be cancelled before a restart and on detach.
     */
    private var mSweepAnimator: ObjectAnimator? = null

    private fun startSweepAnimator() {
        // Cancelling first keeps a re-attach from leaving two sweeps running on iv_sweep.
        mSweepAnimator?.cancel()
        // Slides iv_sweep from 0 to the row's width once per second, for example 0 to 240 px if
        // the digits take 240 px; the width is read only once, when this runs.
        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_sweep)
                , "translationX"
                , 0f
                , findViewById<LinearLayout>(R.id.ll_num).width.toFloat()).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }.apply {
            mSweepAnimator = this
        }.start()
    }

    /**
     * Holds the two rotations, started on attach and cancelled on detach.
     */
    private var mSet: AnimatorSet? = null
    /**
     * 开启跳动动画
     */
    private fun startJumpAnimation(view: View) {
        // Lifts the view 20 px over 200 ms, and one REVERSE repeat brings it back over another 200
        // ms, so each 400 ms jump ends before the next tick 1000 ms later.
        val animator = ObjectAnimator.ofFloat(view
                , "translationY"
                , 0f
                , -20f).apply {
            duration = 200
            repeatMode = ValueAnimator.REVERSE
            repeatCount = 1
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Finished jumps leave the list, so it keeps only animators that may still be running.
            override fun onAnimationEnd(animation: Animator?) {
                mAnimatorList.remove(animator)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        animator.start()
        // Tracking the animator lets onDetachedFromWindow cancel jumps still in flight.
        mAnimatorList.add(animator)
    }
    private val mAnimatorList: MutableList<Animator> = mutableListOf()

    /**
     * Each character is parsed as a digit and used as its own index into mNumArray. A non-digit
     * throws NumberFormatException, which is caught, so that character is skipped; for example,
     * "1,200" shows 1, 2, 0, 0.
     */
    fun showCount(content: String) {
        // Clearing first makes each call replace the shown number instead of appending to it.
        findViewById<LinearLayout>(R.id.ll_num).removeAllViews()
        val array = content.toCharArray()

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity=Gravity.CENTER_VERTICAL
        }
        array.forEach {
            try {
                val int = "$it".toInt()
                findViewById<LinearLayout>(R.id.ll_num).addView(getImageView(mNumArray[int]),layoutParams)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a fresh ImageView showing the named file from the resource path.
     */
    private fun getImageView(address: String): ImageView {
        val child = ImageView(context)
        val uri = Uri.fromFile(File(GlobalUtils.getResourcePath(address)))
        child.imageURI = uri
        return child
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mSet?.cancel()
        // Listeners are removed before cancelling, because cancel also calls onAnimationEnd, whose
        // removal would change mAnimatorList during this forEach.
        mAnimatorList.forEach {
            it.removeAllListeners()
            it.cancel()
        }
        mAnimatorList.clear()
        // The sweep runs outside mSet, so it needs its own cancel.
        mSweepAnimator?.cancel()
    }
}
