/*
 * A compound gift-sending button made of a CircleBarView ring and an image, inflated from one
 * layout. showButton makes the view visible, applies the colour set and image for the given level,
 * and sets the ring to reverse. setListener hands an animation listener straight to the ring.
 * Every method finds its child views by id on each call, so those ids must stay in the inflated
 * layout.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R

class ContinuousGiftsButton(context: Context, attributes: AttributeSet?) : ConstraintLayout(context, attributes){

    private fun initViewModel(){
    }

    init {
        // Passing this as root attaches the layout's children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.view_continuous_gifts, this)
    }

    /**
     * Styling is applied after show, so each call restyles the button for the latest level.
     */
    fun showButton(level: Int){
        show()
        setButtonStyle(level)
        findViewById<CircleBarView>(R.id.cbvGiftCircleView).setReverse(true)
    }
    fun setListener(listener: CircleBarView.OnAnimationListener){
        findViewById<CircleBarView>(R.id.cbvGiftCircleView).setOnAnimationListener(listener)
    }
    /**
     * Levels 1 to 5 each pick their own colour pair and image. Every level passes its _bg colour,
     * the shared gift_progress colour and its _outside colour, in that order.
     */
    private fun setButtonStyle(level: Int){
        when(level){
            1 -> {
                findViewById<CircleBarView>(R.id.cbvGiftCircleView).setColor(ContextCompat.getColor(context, R.color.gift_1_bg),
                        ContextCompat.getColor(context, R.color.gift_progress),
                        ContextCompat.getColor(context, R.color.gift_1_outside))
                findViewById<ImageView>(R.id.ivBtnSendGifts).setImageResource(R.drawable.btn_image_continuous_yellow)
            }
            2 -> {
                findViewById<CircleBarView>(R.id.cbvGiftCircleView).setColor(ContextCompat.getColor(context, R.color.gift_2_bg),
                        ContextCompat.getColor(context, R.color.gift_progress),
                        ContextCompat.getColor(context, R.color.gift_2_outside))
                findViewById<ImageView>(R.id.ivBtnSendGifts).setImageResource(R.drawable.btn_image_continuous_green)
            }
            3 -> {
                findViewById<CircleBarView>(R.id.cbvGiftCircleView).setColor(ContextCompat.getColor(context, R.color.gift_3_bg),
                        ContextCompat.getColor(context, R.color.gift_progress),
                        ContextCompat.getColor(context, R.color.gift_3_outside))
                findViewById<ImageView>(R.id.ivBtnSendGifts).setImageResource(R.drawable.btn_image_continuous_blue)
            }
            4 -> {
                findViewById<CircleBarView>(R.id.cbvGiftCircleView).setColor(ContextCompat.getColor(context, R.color.gift_4_bg),
                        ContextCompat.getColor(context, R.color.gift_progress),
                        ContextCompat.getColor(context, R.color.gift_4_outside))
                findViewById<ImageView>(R.id.ivBtnSendGifts).setImageResource(R.drawable.btn_image_continuous_orange)
            }
            5 -> {
                findViewById<CircleBarView>(R.id.cbvGiftCircleView).setColor(ContextCompat.getColor(context, R.color.gift_5_bg),
                        ContextCompat.getColor(context, R.color.gift_progress),
                        ContextCompat.getColor(context, R.color.gift_5_outside))
                findViewById<ImageView>(R.id.ivBtnSendGifts).setImageResource(R.drawable.btn_image_continuous_violet)
            }
            else -> {
                findViewById<CircleBarView>(R.id.cbvGiftCircleView).setColor(ContextCompat.getColor(context, R.color.gift_1_bg),
                        ContextCompat.getColor(context, R.color.gift_progress),
                        ContextCompat.getColor(context, R.color.gift_1_outside))
                findViewById<ImageView>(R.id.ivBtnSendGifts).setImageResource(R.drawable.btn_image_continuous_yellow)
            }
        }
    }
}
