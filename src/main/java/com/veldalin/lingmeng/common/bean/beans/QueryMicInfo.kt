/*
 * Serializable mic record holding an id, a status and a MicAnchor list.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class QueryMicInfo(
    var anchors: ArrayList<MicAnchor> = arrayListOf(),
    var micId: Long = 0,
    var status: String = ""
): Serializable
