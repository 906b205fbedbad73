/*
 * Animator update callback that drives the public chat view's height: each frame writes the
 * animated value into the layout params and asks the view to lay out again.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.lingmeng.lmcore.basic.widgets.live.message.PublicChatMessageView

/**
 * 修改公聊窗口高度 Listener
 */
class PlayerViewManagerChangePublicChatHeightListener(
        private val pmViewLp: ConstraintLayout.LayoutParams,
        private val publicMessageView: PublicChatMessageView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Int values, as an ofInt animator does; a Float value makes
        // this cast throw.
        pmViewLp.height = animation.animatedValue as Int
        // Changing the params field alone does not resize the view; requestLayout applies the new
        // height.
        publicMessageView.requestLayout()
    }

}
