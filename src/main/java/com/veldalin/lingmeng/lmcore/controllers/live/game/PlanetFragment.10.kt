package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.widget.LevelImageView
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_planet.*
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageURI

class PlanetFragment : BaseDialogFragment() {

    var mPlanetViewModel: PlanetViewModel? = null

    private var mUseWidth = 1

    /**
     * 生成金币 粒子特效
     */
    private val mSetList = mutableListOf<AnimatorSet>()
    private var mGoldTargetPoint: PointF = PointF()

    // 播放金币动画
    private fun playGoldAnimation(point: PointF) {
        playAudio("AUDIO_GOLD")
        val params = ViewGroup.LayoutParams(DensityUtils.dp2px(45f), DensityUtils.dp2px(45f))
        val liv = LevelImageView(context)
        liv.setImageResource(R.drawable.level_gold)
        liv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        liv.x = point.x
        liv.y = point.y
        liv.layoutParams = params
        con_view.addView(liv)
        // 浮起速度
        val a1 = ObjectAnimator.ofInt(liv, "imageLevel", 1, 10)
        // A repeat count of 1 plays the level sweep twice.
        a1.repeatCount = 1
        a1.interpolator = LinearInterpolator()
        a1.repeatMode = ObjectAnimator.RESTART
        a1.duration = 600
        // 移动速度
        val a2: ObjectAnimator = ObjectAnimator.ofFloat(liv, "translationX", liv.x, mGoldTargetPoint.x)
        a2.interpolator = LinearInterpolator()
        a2.duration = 500
        val a3: ObjectAnimator = ObjectAnimator.ofFloat(liv, "translationY", liv.y, mGoldTargetPoint.y)
        a3.interpolator = AccelerateInterpolator()
        a3.duration = 500
        val set = AnimatorSet()
        // a1 runs first, then the X and Y moves run together. a1 repeats once at 600 ms, so the
        // coin moves after 1200 ms and lands 500 ms later.
        set.play(a2).with(a3).after(a1)
        set.start()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                // Android also calls onAnimationEnd after a cancel, so the coin view is removed in
                // both cases.
                con_view.removeView(liv)
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        mSetList.add(set)
    }

    // 播放萌豆动画
    private fun playMengDouAnimation(point: PointF) {
        // An x of 0 means the target has not been computed yet. It is set once, to the top centre
        // of iv_bag, and reused by later calls, including playGoldAnimation.
        if (mGoldTargetPoint.x == 0f) {
            mGoldTargetPoint.set(iv_bag.x + iv_bag.width / 2, iv_bag.y)
        }
        val params = ViewGroup.LayoutParams(DensityUtils.dp2px(45f), DensityUtils.dp2px(45f))
        val iv = ImageView(context)
        iv.imageResource = R.mipmap.meng_bean
        iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        iv.x = point.x
        iv.y = point.y
        iv.layoutParams = params
        con_view.addView(iv)
        // 浮起速度
        val a1 = ObjectAnimator.ofFloat(iv, "scaleX", 1f, 1f)
        a1.duration = 1000
        a1.interpolator = LinearInterpolator()
        // 移动速度
        val a2: ObjectAnimator = ObjectAnimator.ofFloat(iv, "translationX", iv.x, mGoldTargetPoint.x)
        a2.interpolator = LinearInterpolator()
        a2.duration = 500
        val a3: ObjectAnimator = ObjectAnimator.ofFloat(iv, "translationY", iv.y, mGoldTargetPoint.y)
        a3.interpolator = AccelerateInterpolator()
        a3.duration = 500
        val set = AnimatorSet()
        set.play(a2).with(a3).after(a1)
        set.start()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                con_view.removeView(iv)
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        mSetList.add(set)
    }

    /**
     * 开始放松时候的动画
     */
    private val mRelaxationSetList = mutableListOf<AnimatorSet>()
    private fun startRelaxationAnimation() {
        con_animation.show()
        val dp = DensityUtils.dp2px(30)
        // Each corner view travels half the free width. For example, at density 3 with mUseWidth
        // 1080: (1080 - 180) / 2 = 450 px.
        val xDistance = (mUseWidth - 2 * dp) / 2f
        // At density 3: (1605 - 180) / 2 - 40 = 672.5 px.
        val yDistance = (DensityUtils.dp2px(535) - 2 * dp) / 2f - 40
        logger.info("Animation xDistance = $xDistance,yDistance = $yDistance")
        mRelaxationSetList.add(singleViewAnimation(iv_top_left, -xDistance, -yDistance))
        mRelaxationSetList.add(singleViewAnimation(iv_top_right, xDistance, -yDistance))
        mRelaxationSetList.add(singleViewAnimation(iv_bottom_left, -xDistance, yDistance))
        mRelaxationSetList.add(singleViewAnimation(iv_bottom_right, xDistance, yDistance))

        mRelaxationSetList.forEach {
            it.start()
        }

        // This emits 0, 1, 2 and 3 at one-second steps, with the first right away, so it drives
        // four countdown frames. Nothing is emitted after the fragment is destroyed.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(4).bindUntilEvent(this, FragmentEvent.DESTROY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    relaxationScaleAnimation(iv_count_down, it.toInt())
                }, {
                }, {
                })
    }

    // 控件超出屏幕 动画路径
    private fun singleViewAnimation(view: View, xDistance: Float, yDistance: Float): AnimatorSet {
        // Resetting translation makes each run start from the view's resting place, because the
        // animators below animate from the current value.
        view.translationY = 0f
        view.translationX = 0f
        val a5 = ObjectAnimator.ofFloat(view, "translationY", yDistance)
        a5.duration = 830
        a5.interpolator = LinearInterpolator()

        // Scaling from 1 to 1 is a 330 ms pause between the vertical and horizontal moves.
        val a3 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1f)
        a3.duration = 330
        a3.interpolator = LinearInterpolator()

        val a6 = ObjectAnimator.ofFloat(view, "translationX", xDistance)
        a6.duration = 580
        a6.interpolator = LinearInterpolator()

        val set = AnimatorSet()
        // Total path time is 830 + 330 + 580 = 1740 ms.
        set.playSequentially(a5, a3, a6)
        return set
    }

    /**
     * 倒计时动画
     */
    private fun relaxationScaleAnimation(iv: ImageView, index: Int) {
        // Index 0 shows "ready" and indexes 1 to 3 count down three, two, one. Any other index
        // returns without animating.
        when (index) {
            0 -> {
                playAudio("READY")
                iv.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("count_down_ready.png")))
            }
            1 -> {
                playAudio("READY_TIME")
                iv.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("count_down_three.png")))
            }
            2 -> {
                playAudio("READY_TIME")
                iv.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("count_down_two.png")))
            }
            3 -> {
                playAudio("READY_TIME")
                iv.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("count_down_one.png")))
            }
            else -> {
                return
            }
        }
        // The previous frame faded the image to 0, so full alpha is restored before scaling in.
        iv.imageAlpha = 255
        val a1 = ObjectAnimator.ofFloat(iv, "scaleX", 0f, 1f)
        a1.duration = 330
        a1.interpolator = LinearInterpolator()

        val a2 = ObjectAnimator.ofFloat(iv, "scaleY", 0f, 1f)
        a2.duration = 330
        a2.interpolator = LinearInterpolator()

        val a4 = ObjectAnimator.ofInt(iv, "imageAlpha", 0)
        a4.duration = 330
        a4.interpolator = LinearInterpolator()

        val set = AnimatorSet()
        // The image scales in over 330 ms, then fades out over 330 ms.
        set.play(a1).with(a2).before(a4)
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // Only the last frame ends the sequence: it hides the overlay, drops the stored
                // sets and posts the relaxation status.
                if (index == 3) {
                    con_animation.hide()
                    mRelaxationSetList.clear()
                    mPlanetViewModel?.viewStatus?.value = "VIEW_RELAXATION"
                }
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}

        })
        set.start()
        mRelaxationSetList.add(set)
    }

    /**
     * 显示隐藏分数View
     */
    private fun showScoreView(show: Boolean) {
        if (show) {
            view_score.show()
            tv_score.show()
            iv_score.show()
            iv_bag.show()
            // The icon follows the status at the moment this runs. It does not change later if the
            // status changes while the view is shown.
            if (mPlanetViewModel?.viewStatus?.value == "VIEW_ATTACK") {
                iv_score.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_aggressiveness.png")))
            } else {
                iv_score.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_score.png")))
            }
        } else {
            view_score.hide()
            tv_score.hide()
            iv_score.hide()
            iv_bag.hide()
        }
    }

    /**
     * 显示隐藏萌豆View
     */
    private fun showMengDouView(show: Boolean) {
        if (show) {
            view_mengdou.show()
            iv_mengdou.show()
        } else {
            view_mengdou.hide()
            iv_mengdou.hide()
        }
    }

    /**
     * 显示隐藏倒计时模块view
     */
    private fun showCountDown(show: Boolean) {
        if (show) {
            view_count_down.show()
            tv_count_attention.show()
            tv_count_down.show()
        } else {
            view_count_down.hide()
            tv_count_attention.hide()
            tv_count_down.hide()
        }
    }

}
