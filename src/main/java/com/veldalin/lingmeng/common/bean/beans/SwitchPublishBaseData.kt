/*
 * Open, serializable holder of push URL, nullable SDK parameters, provider, type and program id.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

open class SwitchPublishBaseData (
    var pushUrl: String = "",
    var sdkParams: AcrossChannelParam? = null,
    var sdkProvider: String="",
    var type: String = "",
    var programId: Int = 0
) : Serializable {


}
