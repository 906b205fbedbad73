/*
 * Returns ttl minus the input; with ttl 10 and input 3 it yields 7.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.functions.Function

class LuckyCountDownMapper(private val ttl: Long) : Function<Long, Long> {
    override fun apply(it: Long): Long {
        return ttl - it
    }
}
