/*
 * Text view that sets its own size rules and background at construction: wrap-content width, a 16
 * dp height converted to pixels, and the bg_bullet_price drawable.
 */
package com.veldalin.lingmeng.lmcore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.backgroundResource

class PriceTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // 构造时还没有布局参数
        layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = DensityUtils.dp2px(16f)
        }
        backgroundResource = R.drawable.bg_bullet_price
    }

}
