/*
 * Serializable form pairing a target user id with a task code, both nullable and defaulting to
 * null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class UserAchieveForm(
        var targetUserId: Long? = null,
        var taskCode: String? = null
):Serializable
