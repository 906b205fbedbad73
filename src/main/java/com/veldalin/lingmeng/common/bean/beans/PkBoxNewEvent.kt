/*
 * Mutable pkBoxType and clickPic pair, both defaulting to empty strings.
 */
package com.veldalin.lingmeng.common.bean.beans

data class PkBoxNewEvent(
    var pkBoxType: String = "",
    var clickPic: String = ""
)
