/*
 * Supplies a pop animation that scales a view up by ten percent and back on both axes.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

import com.chad.library.adapter.base.animation.BaseAnimation

/**
 *   定制一个缩放的动画效果
 */
class CustomAnimation : BaseAnimation {

    override fun getAnimators(view: View): Array<Animator?> {
        // Both slots are filled below, so no entry in the returned array is null.
        val animators: Array<Animator?> = arrayOfNulls(2)
        animators[0] = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1.0f)//scaleY变化在1-1.1之间
        animators[1] = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1.0f)//scaleX变化在1-1.1之间
        return animators
    }
}
