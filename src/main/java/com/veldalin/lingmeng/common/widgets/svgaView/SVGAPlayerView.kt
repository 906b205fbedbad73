package com.veldalin.lingmeng.common.widgets.svgaView

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * 播放 SVGA 动画的控件。Plain stand-in: the SVGA renderer is not rebuilt here, so the view holds the
 * item's drawable but plays no animation.
 */
class SVGAPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        setImageDrawable(if (videoItem == null) null else SVGADrawable(videoItem))
    }

    fun startAnimation() {
    }

    fun stopAnimation() {
    }
}
