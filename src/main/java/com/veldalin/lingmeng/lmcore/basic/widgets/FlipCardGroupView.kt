/*
 * A FrameLayout stacking the front image, the reward text and the back image, with the back added
 * last so it covers the others while shown. showFront switches between the back alone and the
 * front with its text. doAnimator rotates the whole view around Y in two halves of HALF_DURATION
 * each, swapping faces between them while the card is edge-on.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 一张可以翻的牌：背面图、正面图和正面上的奖励文字。doAnimator 把牌翻到正面。
 */
class FlipCardGroupView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val backView = SimpleDraweeView(context)
    private val frontView = SimpleDraweeView(context)
    private val contentView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
    }

    init {
        addView(frontView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(backView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Cards start face down.
        showFront(false)
    }

    /** backUrl 为空时直接显示正面(例如锁住的牌) */
    fun setCardViewsByUrl(backUrl: String?, frontUrl: String?) {
        // The front is loaded even while hidden, so it is ready when the flip reveals it.
        frontView.setImageURI(frontUrl)
        if (backUrl.isNullOrEmpty()) {
            showFront(true)
        } else {
            backView.setImageURI(backUrl)
            showFront(false)
        }
    }

    /** 正面上的奖励 */
    fun setContentView(content: String?) {
        contentView.text = content
    }

    /** 翻牌：转到一半时换成正面，翻完后调用 onEnd */
    fun doAnimator(onEnd: () -> Unit = {}) {
        ObjectAnimator.ofFloat(this, View.ROTATION_Y, 0f, 90f).apply {
            duration = HALF_DURATION
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // At 90 degrees the card is edge-on, so the swap can't be seen.
                    showFront(true)
                    // Starting at -90 rather than 90 keeps the turn going the same way instead of
                    // swinging back.
                    ObjectAnimator.ofFloat(this@FlipCardGroupView, View.ROTATION_Y, -90f, 0f).setDuration(HALF_DURATION).apply {
                        addListener(object : AnimatorListenerAdapter() {
                            // Runs after both halves, 400 ms after the flip started.
                            override fun onAnimationEnd(animation: Animator) = onEnd()
                        })
                    }.start()
                }
            })
            start()
        }
    }

    private fun showFront(front: Boolean) {
        backView.visibility = if (front) View.GONE else View.VISIBLE
        frontView.visibility = if (front) View.VISIBLE else View.GONE
        contentView.visibility = if (front) View.VISIBLE else View.GONE
    }

    companion object {
        const val HALF_DURATION = 200L
    }
}
