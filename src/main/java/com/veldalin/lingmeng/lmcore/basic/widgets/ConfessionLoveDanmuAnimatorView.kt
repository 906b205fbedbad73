/*
 * Adapts GameDanmuAnimatorView to confession barrages. It supplies the row layout, overrides
 * DURATION with 8 and MAX_COUNT with 10, and fills each row with two avatar images, one for the
 * user and one for the anchor.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.DanmuEvent
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 告白弹幕
 */
class ConfessionLoveDanmuAnimatorView @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : GameDanmuAnimatorView(context, attrs, defStyleAttr) {
    /**
     * Inflated with no parent, so setContentInfo has to add the row to this view itself.
     */
    override fun inflateNewBarrage(): View = LayoutInflater.from(context).inflate(R.layout.view_confession_love_danmu, null)
    override val DURATION: Int get() = 8

    override val MAX_COUNT: Int get() = 10

    /**
     * The row is added before its images are requested. A null event or a null picture field
     * passes an empty string, and both images use 38f by 38f.
     */
    override fun setContentInfo(barrageView: View, event: DanmuEvent?) {
        addView(barrageView)
        ImageUtils.loadImage(barrageView.findViewById<SimpleDraweeView>(R.id.sdv_user_head),
                event?.userHeadPic ?: "", 38f, 38f)
        ImageUtils.loadImage(barrageView.findViewById<SimpleDraweeView>(R.id.sdv_anchor_head),
                event?.anchorHeadPic ?: "", 38f, 38f)
    }

}
