package com.veldalin.lingmeng.common.widgets.draweetext

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.drawee.span.SimpleDraweeSpanTextView

/**
 * 图文混排文字：文字中的图片由 Fresco 加载
 */
class DraweeSpanTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        SimpleDraweeSpanTextView(context, attrs) {

    /**
     * 显示 ImageUtils.renderTextAndImage 生成的图文
     */
    fun renderBaseText(builder: DraweeSpanStringBuilder) {
        setDraweeSpanStringBuilder(builder)
    }
}
