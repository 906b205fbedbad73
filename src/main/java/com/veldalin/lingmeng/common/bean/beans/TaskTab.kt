/*
 * Describes one task tab; Serializable so instances can go through Java serialization.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class TaskTab(
    var desc: String = "",
    var showRecieve: Boolean = false,
    var taskType: String = "",
    var pic: String = ""
) : Serializable
