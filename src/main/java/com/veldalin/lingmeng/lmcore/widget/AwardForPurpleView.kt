/*
 * Shows a purple award panel. The constructor inflates the layout and loads its images from
 * resource-path files. Attaching starts one AnimatorSet that spins the light and pulses
 * ll_congratulation, and detaching cancels it. showCount renders a number as a row of purple digit
 * images.
 */
package com.veldalin.lingmeng.lmcore.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import java.io.File
import org.jetbrains.anko.imageURI

class AwardForPurpleView : ConstraintLayout {

    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflation must come first, since the lookups below search the children it adds.
        LayoutInflater.from(context).inflate(R.layout.view_award, this)
        findViewById<ImageView>(R.id.iv_bg).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("bg_award_content.png")))
        findViewById<ImageView>(R.id.iv_light).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_award_light.png")))
        findViewById<ImageView>(R.id.iv_add).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_purple_add.png")))

        findViewById<ImageView>(R.id.iv_gong).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("text_gong.png")))
        findViewById<ImageView>(R.id.iv_xi).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("text_xi.png")))
        findViewById<ImageView>(R.id.iv_huo).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("text_huo.png")))
        findViewById<ImageView>(R.id.iv_de).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("text_de.png")))
    }

    /**
     * 紫钻数字图片
     */
    private val mNumArray: MutableList<String> = mutableListOf(
            "icon_purple_zero.png",
            "icon_purple_one.png",
            "icon_purple_two.png",
            "icon_purple_three.png",
            "icon_purple_fore.png",
            "icon_purple_five.png",
            "icon_purple_six.png",
            "icon_purple_seven.png",
            "icon_purple_eight.png",
            "icon_purple_nine.png")


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The light makes one full turn every 5000 ms at constant speed, repeating until mSet is
        // cancelled.
        var mRoundObjectAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_light)
                , "rotation"
                , 0f
                , 360f).apply {
            duration = 5000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }

        // Five evenly spaced keyframes over 1000 ms give 250 ms steps. The scale rises to 1.1 at
        // 250 ms, returns to 1.0 at 500 ms and holds there until the loop restarts at 1000 ms.
        var mRoundObjectAnim2 = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_congratulation)
                , "scaleX"
                , 1.0f
                ,1.1f
                , 1.0f
                , 1.0f
                , 1.0f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }

        // Uses the same keyframes on scaleY and runs together with scaleX, so the pulse keeps its
        // proportions.
        var mRoundObjectAnim3 = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_congratulation)
                , "scaleY"
                , 1.0f
                ,1.1f
                , 1.0f
                , 1.0f
                , 1.0f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }

        // A new set is built on every attach; the previous one was cancelled in
        // onDetachedFromWindow.
        mSet = AnimatorSet()
        mSet?.playTogether(mRoundObjectAnim, mRoundObjectAnim2,mRoundObjectAnim3)

        mSet?.start()
    }

    private var mSet:AnimatorSet?=null

    /**
     * Each digit character indexes mNumArray by its value. A non-digit throws
     * NumberFormatException, which is caught, so that character is skipped; for example, "12a3"
     * shows 1, 2, 3.
     */
    fun showCount(content: String) {
        // Clearing first makes each call replace the number shown.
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
     * Creates a new ImageView showing the named file from the resource path.
     */
    private fun getImageView(address: String): ImageView {
        val child = ImageView(context)
        val uri = Uri.fromFile(File(GlobalUtils.getResourcePath(address)))
        child.imageURI = uri
        return child
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the set stops all three looping animators it plays.
        mSet?.cancel()
    }
}
