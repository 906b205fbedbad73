/*
 * Mutable holder for a single leftScore, defaulting to zero.
 */
package com.veldalin.lingmeng.common.bean.beans

data class PkAirDropSyncEvent(
    var leftScore: Long = 0
)
