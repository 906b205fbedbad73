/*
 * Serializable data holder; redPacket, guessULike and type all default to null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class HomeHitBean(
        var redPacket: RedPacketBean? = null,
        var guessULike: GuessULikeBean? = null,
        var type: String? = null
) :Serializable {
}
