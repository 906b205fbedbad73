/*
 * Shows a prize that is revealed by scratching. It inflates its layout into itself, adds a
 * background and 5 dp padding, and gives the ScratchMaskView a mask bitmap. When a touch lifts,
 * the mask runs performAnimation. setAwardContent sets the prize text under the mask.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.widgets.ScratchMaskView
import com.veldalin.lingmeng.lmcore.R

/**
 * 礼物刮刮卡自定义控件
 */
class GiftScratchCardView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_gift_scratch_card, this)
        setBackgroundResource(R.drawable.lm_core_bg_shape_gift_scratch_card)
        val padding = DensityUtils.dp2px(5F)
        setPadding(padding, padding, padding, padding)

        (findViewById<View>(R.id.smvMaskView) as ScratchMaskView).setMaskImage(
            BitmapFactory.decodeResource(resources, R.mipmap.lm_common_mask_scratch_card)
        )
        // The listener is registered once, when the view is built, so each touch-up on the mask
        // starts its animation.
        findViewById<ScratchMaskView>(R.id.smvMaskView).viewListener(object : ScratchMaskView.onViewStatusListener {
            override fun onTouchUp() {
                findViewById<ScratchMaskView>(R.id.smvMaskView).performAnimation()
            }

            // Completion triggers nothing here.
            override fun onComplete() {
            }
        })
    }

    /**
     * 设置中奖内容
     */
    fun setAwardContent(content: String) {
        findViewById<TextView>(R.id.tvAwardContent).text = content
    }
}
