/*
 * Sizes and spaces the cards of a horizontal gallery. Each card is narrower than the list, and the
 * end cards get wide outer margins so that every card can sit centred with its neighbours showing
 * at the sides.
 */
package com.veldalin.lingmeng.common.widgets.gallery

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 卡片画廊的列表项：每张卡片比列表窄，左右露出相邻卡片
 */
class CardAdapterHelper {

    /**
     * Both values are in dp.
     */
    private val mPagePadding = 15
    private val mShowLeftCardWidth = 15

    fun onCreateViewHolder(parent: ViewGroup, itemView: View) {
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        val density = parent.resources.displayMetrics.density
        // For example, a 1080px parent at density 3 gives 1080 - 2*30*3 = 900px. This uses the
        // parent's width at the moment of creation.
        params.width = parent.width - (2 * (mPagePadding + mShowLeftCardWidth) * density).toInt()
        itemView.layoutParams = params
    }

    /**
     * The first and last cards get extra outer margin, so they can scroll to the middle.
     */
    fun onBindViewHolder(itemView: View, position: Int, itemCount: Int) {
        val density = itemView.resources.displayMetrics.density
        val padding = (mPagePadding * density).toInt()
        val edge = ((mPagePadding + mShowLeftCardWidth) * density).toInt()
        // At density 3 the first card gets 90px on its left and inner sides get 22px (45/2). A
        // single card gets 90px on both sides.
        val left = if (position == 0) edge else padding / 2
        val right = if (position == itemCount - 1) edge else padding / 2
        val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Layout params are only reassigned on a change, because setting them requests a new
        // layout.
        if (params.leftMargin != left || params.rightMargin != right) {
            params.setMargins(left, 0, right, 0)
            itemView.layoutParams = params
        }
    }
}
