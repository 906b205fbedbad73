/*
 * Serializable award entry for a task: text fields default to empty, and received defaults to
 * false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class TasksAwardBean(
        var count: String = "",
        var name: String = "",
        var pic: String = "",
        var useInfo: String = "",
        var rateStr: String = "",
        var awardCode: String = "",

        var received: Boolean = false
) : Serializable
