/*
 * Room cover and id pair.
 */
package com.veldalin.lingmeng.common.bean.beans

data class SwitchBean(
        var coverPic: String = "",//封面图id
        var programId: Int = 0//房间ID
)
{
    /**
     * Equality and hashing use only programId, so beans with different covers still count as
     * equal.
     */
    override fun hashCode(): Int = programId.hashCode()
    override fun equals(other: Any?): Boolean {
        return other is SwitchBean && programId == other.programId
    }
}
