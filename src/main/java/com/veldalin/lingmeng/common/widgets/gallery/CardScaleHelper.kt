/*
 * Makes a RecyclerView snap one card per fling and shrinks each card's height by how far its
 * centre is from the list's centre. This runs after every scroll step and once after the first
 * layout.
 */
package com.veldalin.lingmeng.common.widgets.gallery

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 卡片画廊：一次滑动一张，中间的卡片原样，两侧的卡片缩小
 */
class CardScaleHelper {

    private val mScale = 0.9f

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        // PagerSnapHelper settles on one item per fling.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scaleChildren(recyclerView)
            }
        })
        // Posting lets the first pass run after layout, before any scroll has happened.
        recyclerView.post { scaleChildren(recyclerView) }
    }

    private fun scaleChildren(recyclerView: RecyclerView) {
        val center = recyclerView.width / 2f
        // Before layout the width is 0, which would divide by zero below.
        if (center == 0f) return
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            // Distance is a fraction of half the width. For example, width 1000 and child centre
            // 800 gives 300/500 = 0.6, so the scale is 1 - 0.1*0.6 = 0.94.
            val distance = abs((child.left + child.right) / 2f - center) / center
            // Capped at 1, so the smallest scale is 0.9.
            val scale = 1f - (1f - mScale) * distance.coerceAtMost(1f)
            // Only the height shrinks. The width is left as it is.
            child.scaleY = scale
        }
    }
}
