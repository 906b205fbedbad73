/*
 * Mutable serializable banner result with a display flag, ttl, result text and program id.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class NewYearBannerResult:Serializable {
    /**
     * Nullable, so an unset display stays null rather than 0.
     */
    var display: Int? = null
    var ttl: Long = 0
    var result: String = ""
    var programId: Int = 0
    override fun toString(): String {
        return "NewYearBannerResult(display=$display,ttl=$ttl, result=$result, programId=$programId)"
    }

}
