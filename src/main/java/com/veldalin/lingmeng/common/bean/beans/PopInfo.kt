/*
 * Describes a pop-up with its delay and display time in seconds; equals and hashCode compare only
 * roomPopSubType, so pops sharing a subtype count as one in sets and contains checks.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

class PopInfo(
        var delaySeconds: Long = 0
        , var popType: String = ""
        , var showSeconds: Long = 0
        , var showText: String = ""
        , var roomPopSubType: String = ""
        , var hidePopSubType: ArrayList<String>? = null
) : Serializable {
    override fun hashCode(): Int {
        return roomPopSubType.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other is PopInfo) {
            return other.roomPopSubType == this.roomPopSubType
        }
        return false
    }
}
