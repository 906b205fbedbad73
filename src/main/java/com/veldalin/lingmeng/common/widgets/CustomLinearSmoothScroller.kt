/*
 * RecyclerView smooth scroller whose speed does not depend on screen density.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

class CustomLinearSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

    /**
     * Fixed speed of one millisecond per pixel, so 500 px scrolls in about 500 ms.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        return 1.0f
    }
}
