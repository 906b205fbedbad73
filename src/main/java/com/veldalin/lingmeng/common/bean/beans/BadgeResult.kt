/*
 * Describes one badge's program, good, level, intimacy and equip state.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class BadgeResult : Serializable {
    var expTime: String = ""
    var goodId: Int = 0
    var goodName: String = ""
    var goodPic: String = ""
    var groupName: String = ""
    var programId: Int = 0
    /**
     * 0f.toLong() yields 0.
     */
    var intimate: Long = 0f.toLong()
    var level: Int = 0
    var fansPic: String = ""
    var active: Boolean = false
    var isEquiped: Boolean = false

    /**
     * Equality compares programId only, so two badges with the same programId match even when
     * other fields differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is BadgeResult && this.programId == other.programId
    }

    /**
     * Returns programId so that equal badges hash alike.
     */
    override fun hashCode(): Int {
        return programId

    }
}
