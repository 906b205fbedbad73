/*
 * Shows a small undimmed dialog whose top banner, filled with the text and optional drawable from
 * the arguments, slides down, stays for three seconds, slides back up and then dismisses the
 * dialog. A touch anywhere on the root also dismisses it after 100 ms, and both paths check
 * isAdded first so that whichever runs second does nothing.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onTouch
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R

class TopShowFragment : BaseDialogFragment() {
    private val DURATION = 500L
    companion object {
        fun newInstance(content: String, icon: Int = 0): TopShowFragment {
            val b = Bundle()
            // A negative icon is not stored, so getInt later returns 0 and no image is set; only
            // ids above zero are applied.
            if (icon >= 0)
                b.putInt("icon", icon)
            b.putString("content", content)
            val dialog = TopShowFragment()
            dialog.arguments = b
            return dialog
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_topshow

    override fun onStart() {
        super.onStart()
        // Clearing the dim flag leaves the screen behind the banner at full brightness.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        customDialogSize(80, 0, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            val content = it.getString("content")
            val imgUrl = it.getInt("icon")

            val tvContent: TextView = requireView().findViewById(R.id.tv_content)
            tvContent.text = content
            if (0 < imgUrl) {
                val imgTop: ImageView = requireView().findViewById(R.id.iv)
                imgTop.setImageResource(imgUrl)
            }
        }
        val frameRoot: FrameLayout = requireView().findViewById(R.id.mRootView)
        // Returning false leaves the touch unconsumed, and the dismissal is posted 100 ms later
        // rather than run inside the touch handling.
        frameRoot.onTouch { view, motionEvent ->
            rootContainer!!.postDelayed({
                if (isAdded) {
                    dismiss()
                }
            }, 100)
            false
        }
        startAnimator()
    }


    /**
     * 顶部提示栏滑入，停留后滑出并关闭弹窗
     */
    private fun startAnimator() {
        val animatorSet = AnimatorSet()
        // The banner starts 85 dp above its layout position and decelerates down to 0 over 500 ms.
        val animatorTopTips = ObjectAnimator.ofFloat(
                requireView().findViewById(R.id.top_tips_bg) as LinearLayout,
                "translationY",
                -DensityUtils.dp2px(85f).toFloat(), 0f)
        animatorTopTips?.duration = DURATION
        animatorTopTips?.interpolator = DecelerateInterpolator()

        val animatorTopTipsExit = ObjectAnimator.ofFloat(
                requireView().findViewById(R.id.top_tips_bg) as LinearLayout,
                "translationY",
                0f, -DensityUtils.dp2px(85f).toFloat())
        // After entering, the banner holds for 3000 ms, then slides up for 500 ms, so it
        // disappears about 4000 ms after start and is dismissed about 100 ms later.
        animatorTopTipsExit.startDelay = 3000
        animatorTopTipsExit.duration = DURATION

        animatorSet.playSequentially(animatorTopTips, animatorTopTipsExit)
        animatorSet.start()
        // The listener fires only once both animators have finished, because playSequentially
        // chains the exit after the entry.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                rootContainer!!.postDelayed({
                    if (this@TopShowFragment != null && isAdded) {
                        dismiss()
                    }
                }, 100)
            }
        })

    }


    override fun initViews() {
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }
}
