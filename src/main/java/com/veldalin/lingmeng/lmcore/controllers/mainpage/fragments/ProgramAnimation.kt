/*
 * Pulses a view by scaling it from 1 to 1.1 and back on both axes.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.chad.library.adapter.base.animation.BaseAnimation

class ProgramAnimation:BaseAnimation {
    override fun getAnimators(view: View): Array<Animator> {
      // Both animators share the same keyframes, so the view grows evenly on both axes.
      return  arrayOf(
              ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f),
              ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f)
      )
    }

}
