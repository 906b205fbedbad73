/*
 * One user's serializable PK result and score; nickname may be null, and landlord stays null
 * unless set.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class PKResultUser(
        var nickname: String? = "",
        var headPic: String = "",
        var result: String = "",
        var programId: Int = 0,
        var score: Long = 0,
        var userId: Int = 0,
        var landlord: Boolean? = null
) : Serializable
