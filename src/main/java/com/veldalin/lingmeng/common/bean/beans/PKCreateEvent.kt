/*
 * Carries the data of a PK create event; every field has a default, and Serializable lets it pass
 * through Java serialization.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class PKCreateEvent(
        var nickname: String = "",
        var action: String = "",
        var pkId: Int = 0,
        var userId: Int = 0,
        var userIds: List<Int> = emptyList(),
        var detailList: List<PKUser> = emptyList(),
        var countDown: Int = 0,
        var programId: Int = 0
) : Serializable
