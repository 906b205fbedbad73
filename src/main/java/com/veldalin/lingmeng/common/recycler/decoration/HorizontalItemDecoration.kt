/*
 * Gaps between the items of a horizontal list, none before the first or after the last.
 */
package com.veldalin.lingmeng.common.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表：项与项之间留 horizontalItemOffset
 */
open class HorizontalItemDecoration(private val horizontalItemOffset: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The first item and views with no adapter position get no offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = horizontalItemOffset
        }
    }
}
