/*
 * Carries a room's open flag, id and name; hasPermis and royalLevelUrl stay null when absent,
 * unlike the other defaulted fields.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class CreateChatInfo(
        /**
         * 是否开通
         */
        var open: Boolean = false,
        var roomId: Long = 0,
        var roomName: String = "",
        var hasPermis: Boolean? =null,//有这个权限的时候才会返回,取出来判断一下弹窗,
        var royalLevelUrl: String? = null
) : Serializable
