/*
 * Shows a short tip dialog without dimming, with its text and background color taken from the
 * arguments that newInstance builds. Once the view exists, the root slides down 20dp over
 * DURATION, rests for 3000 ms, slides back up, and is dismissed 100 ms after the animation set
 * ends. Touching the root also schedules a dismiss 100 ms later. Both paths check isAdded first,
 * so a dismiss that comes after the fragment has left is skipped.
 */
package com.veldalin.lingmeng.squares.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onTouch
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.squares.R

class TipShowFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_tips
    }

    override fun initViews() {

    }


    override fun onStart() {
        super.onStart()
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the tip undimmed; it is done in
        // onStart, when the dialog window exists.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        customDialogSize(48, 0, 20)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, the text and color stay as the layout defines them; newInstance
        // always supplies both keys.
        if (arguments != null) {
            val content = arguments!!.getString("content")
            val success = arguments!!.getBoolean("success")
            requireView().findViewById<TextView>(R.id.tv_content).text = content
            if (success) {
                // success selects colorAccent_lib and failure selects publish_fail for the whole
                // root.
                requireView().findViewById<FrameLayout>(R.id.mRootView).setBackgroundColor(ContextCompat.getColor(context!!,R.color.colorAccent_lib))
            } else {
                requireView().findViewById<FrameLayout>(R.id.mRootView).setBackgroundColor(ContextCompat.getColor(context!!,R.color.publish_fail))
            }
        }
        // Returning false leaves the touch unconsumed, and the posted dismiss runs only if
        // rootContainer is non-null.
        requireView().findViewById<FrameLayout>(R.id.mRootView).onTouch { _, _ ->

            rootContainer?.postDelayed({
                if (isAdded) {
                    dismiss()
                }
            }, 100)
            false
        }
        startAnimator()

    }

    companion object {
        /**
         * Both the enter and exit slides use this value, so one cycle takes about 500 + 3000 + 500
         * = 4000 ms before the 100 ms dismiss delay.
         */
        private var DURATION = 500L
        /**
         * These bundle keys must match the ones read in onViewCreated.
         */
        fun newInstance(content: String, success: Boolean): TipShowFragment {
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putBoolean("success", success)
            val fragment = TipShowFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 开启动画
     */
    private fun startAnimator() {
        val animatorSet = AnimatorSet()
        // Starts 20dp above the resting position (negative translationY) and decelerates to 0.
        val enterAnimator = ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.mRootView), "translationY", -DensityUtils.dp2px(20).toFloat(), 0f)
        enterAnimator?.duration = DURATION
        enterAnimator?.interpolator = DecelerateInterpolator()
        val exitAnimator = ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.mRootView), "translationY", 0f, -(DensityUtils.dp2px(20)).toFloat())
        // The delay starts when the sequence reaches the exit animator, which holds the tip in
        // place for about three seconds.
        exitAnimator.startDelay = 3000L
        exitAnimator.duration = DURATION
        animatorSet.playSequentially(enterAnimator, exitAnimator)
        // The listener is added right after start and still receives onAnimationEnd, since the
        // sequence runs over several seconds on later frames.
        animatorSet.start()
        animatorSet.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                rootContainer?.postDelayed({
                    if (isAdded) {
                        dismiss()
                    }
                }, 100)
            }
        })
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }
}
