/*
 * Item animation for the adapter library: each view pulses to 110% size and back on both axes, and
 * the two animators are returned together so they run side by side.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.adolescent

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.chad.library.adapter.base.animation.BaseAnimation

class CustomAnimation : BaseAnimation {

    override fun getAnimators(view: View): Array<Animator> {
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f)
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f)
        return arrayOf<Animator>(scaleY, scaleX)
    }
}
