/*
 * Serializable data class for a wish card that holds an optional owner, paging flags and a list of
 * users. It hand-writes the member-by-member equals and hashCode over all five constructor
 * properties.
 */
package com.veldalin.lingmeng.common.bean.beans.tables

import java.io.Serializable

data class WishCardInfo(
        var cardId: Int = 0,
        var houseOwner: WishUserInfo? = null,
        var hasMore: Boolean = false,
        var isPull: Boolean = true,
        var list: List<WishUserInfo> = arrayListOf()
) : Serializable {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            if (other is WishCardInfo) {
                if (this.cardId == other.cardId && this.houseOwner == other.houseOwner && this.hasMore == other.hasMore && this.isPull == other.isPull && this.list == other.list) {
                    return true
                }
            }
            false
        }
    }

    /**
     * Folds the fields with multiplier 31, and a null owner adds 0. For example, cardId 2, a null
     * owner, hasMore false, isPull true and an empty list give ((2·31+0)·31+0)·31+1 = 59583, then
     * 59583·31+1 = 1847074, since an empty List hashes to 1.
     */
    override fun hashCode(): Int {
        var result = this.cardId
        val shifted = result * 31
        val owner = this.houseOwner
        result = shifted + (owner?.hashCode() ?: 0)
        result = result * 31 + (if (this.hasMore) 1 else 0)
        result = result * 31 + (if (this.isPull) 1 else 0)
        result = result * 31 + this.list.hashCode()
        return result
    }

    override fun toString(): String {
        return "WishCardInfo(cardId=$cardId, houseOwner=$houseOwner, hasMore=$hasMore, isPull=$isPull, list=$list)"
    }
}
