/*
 * Supplies an adapter item animation: the view grows on both axes from zero, overshoots to 1.1
 * times its size, then settles at normal size.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

import com.chad.library.adapter.base.animation.BaseAnimation

class PlanetCustomAnimation : BaseAnimation {

    override fun getAnimators(view: View): Array<Animator> {
        return arrayOf(
            ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.1f, 1.0f),
            ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.1f, 1.0f)
        )
    }
}
