/*
 * Caps the list's measured height at the size read from the maxHeight styled attribute. When that
 * size is zero or negative, the parent's height spec passes through unchanged.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.veldalin.lingmeng.common.R

class MaxHeightRecyclerView : RecyclerView {


    private var mMaxHeight = 0

    /**
     * This constructor skips attribute reading, so mMaxHeight stays 0 and no cap applies.
     */
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        val obtainStyledAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        // getLayoutDimension also accepts match_parent or wrap_content, which come back negative
        // and leave the height uncapped.
        mMaxHeight = obtainStyledAttributes.getLayoutDimension(
                R.styleable.MaxHeightRecyclerView_maxHeight,
                mMaxHeight
        )
        obtainStyledAttributes.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The AT_MOST spec replaces the parent's spec entirely: with maxHeight 300px, content may
        // measure up to 300px whatever the parent offered.
        super.onMeasure(
                widthMeasureSpec,
                if (mMaxHeight > 0) MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
                else heightMeasureSpec
        )
    }
}
