/*
 * Serializable ranking entry for one user, whose identity rests only on userId.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class AnchorVaultUserRankInfo : Serializable {
    /**
     * 增加的金额
     */
    var addMoney = 0.0
    /**
     * 用户编号
     */
    var userId = 0
    /**
     * 头像
     */
    var headPic = ""
    /**
     * 昵称
     */
    var nickname = ""

    var rankStr = ""

    override fun hashCode(): Int {
        return userId.hashCode()
    }

    /**
     * Only userId is compared, matching hashCode, so two rows with userId 7 but different addMoney
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is AnchorVaultUserRankInfo)
            if (other.userId == userId)
                return true

        return false
    }
}
