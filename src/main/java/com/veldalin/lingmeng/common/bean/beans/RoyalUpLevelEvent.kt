/*
 * Serializable data class describing a level change: new level number and name, royal name, money,
 * a change count, one user id, a list of user ids and an optional grantInfo list that is null by
 * default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class RoyalUpLevelEvent(
        var newLevel: Int = 0,
        var money: Long = 0,
        var newLevelName: String = "",
        var royalName: String = "",
        var changeCount: Int = 0,
        var userId: Int = 0,
        var userIds: List<Int> = emptyList(),
        var grantInfo: List<GrantInfo>? = null
) : Serializable
