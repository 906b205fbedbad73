/*
 * Serializable blind gift description: ID, bean price as text, picture, name and its list of
 * possible contained gifts.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class BlindGiftExplainInfo(
        var giftId: Int = 0,
        var beans: String = "",//啵啵豆
        var pic: String = "",
        var giftName: String = "",
        var gifts: MutableList<BlindGiftExplainItemInfo> = mutableListOf()
) : Serializable {

    // Equality depends on giftId only
    override fun equals(other: Any?): Boolean {
        // Replaces the data class's generated equals, which would compare all five properties.
        if (other is BlindGiftExplainInfo){
            return giftId==other.giftId
        }
        return false
    }
    /**
     * Hashes giftId alone to stay consistent with equals, so entries sharing a giftId collapse to
     * one in a HashSet or as a map key.
     */
    override fun hashCode(): Int {
        return giftId.hashCode()
    }
}
