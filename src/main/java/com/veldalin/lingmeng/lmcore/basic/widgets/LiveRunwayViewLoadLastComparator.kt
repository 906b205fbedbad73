/*
 * Sort order for runway messages by context cacheValue, where a missing context counts as 0.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import com.veldalin.lingmeng.common.bean.TplBean

import java.util.Comparator

// Orders messages by cacheValue, highest first
internal object LiveRunwayViewLoadLastComparator : Comparator<TplBean> {
    override fun compare(first: TplBean, second: TplBean): Int {
        val firstContext = first.context
        val secondContext = second.context
        val firstValue = firstContext?.cacheValue ?: 0L
        val secondValue = secondContext?.cacheValue ?: 0L
        // Example: values 5 and 3 give -1, so the 5 sorts first; equal values give 0.
        return if (secondValue < firstValue) -1 else if (secondValue == firstValue) 0 else 1
    }
}
