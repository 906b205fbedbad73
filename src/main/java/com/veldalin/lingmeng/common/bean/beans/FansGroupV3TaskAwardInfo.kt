/*
 * Links a task name to an award name and program id, and is Serializable.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class FansGroupV3TaskAwardInfo(
        var taskName: String = "",
        var awardName: String = "",
        var programId: Int = 0
) : Serializable
