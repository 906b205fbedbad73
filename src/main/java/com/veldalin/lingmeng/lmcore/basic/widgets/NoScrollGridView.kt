/*
 * GridView that measures to the full height of all its rows instead of a scrollable window.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

class NoScrollGridView : GridView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure with the largest possible height so all rows are shown without scrolling
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        // Int.MAX_VALUE shr 2 is the largest size a MeasureSpec holds, because the top two bits
        // carry the mode. Under AT_MOST, GridView then sizes itself to the sum of its rows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
