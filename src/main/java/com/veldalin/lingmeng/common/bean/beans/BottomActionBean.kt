/*
 * Serializable action record whose fields all have defaults, so it can be built empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class BottomActionBean(
        var type: String = "",
        var actionValue: Any? = null,
        var innerActionType: String = "",
        var giftId: Int = 0
):Serializable
