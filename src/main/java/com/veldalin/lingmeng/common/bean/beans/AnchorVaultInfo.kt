/*
 * Serializable vault amounts for an anchor held as Double values, plus three string fields
 * defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class AnchorVaultInfo : Serializable {
    /**
     * 距离下个贡献等级
     */
    var diffMoney = 0.0
    /**
     * 当前金额
     */
    var nowMoney = 0.0
    /**
     * 提现门槛金额
     */
    var receiveMinMoney = 0.0

    var involveType = ""

    var playDescPic = ""

    var rechargeDesc = ""
}
