/*
 * Declares click-event reporting methods, which IStatistics inherits.
 */
package com.veldalin.lingmeng.common.sdk.interfaces

interface IRequestStatistics {

    fun onClickPrivateGuide(programId: String)

    /**
     * adCode defaults to null, so callers may pass only eventCode.
     */
    fun onClickStatistics(
        eventCode: String,
        adCode: String? = null
    )

}
