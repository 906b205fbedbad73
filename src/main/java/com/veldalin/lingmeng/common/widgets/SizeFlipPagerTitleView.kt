/*
 * Changes a pager tab title's text size with selection: selected titles use nSelectedSize and
 * deselected ones use mNormalSize.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context

class SizeFlipPagerTitleView(context: Context, private var mNormalSize: Float, private var nSelectedSize: Float) : ColorFlipPagerTitleView(context) {
    override fun onSelected(index: Int, totalCount: Int) {
        // The parent's selection handling runs first, and the size is applied after it.
        super.onSelected(index, totalCount)
        textSize = nSelectedSize
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        textSize = mNormalSize
    }
}
