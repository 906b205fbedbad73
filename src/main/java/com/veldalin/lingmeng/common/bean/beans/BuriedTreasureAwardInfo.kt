/*
 * Serializable award result pairing a beans total string with the gifts won.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class BuriedTreasureAwardInfo : Serializable {
    var totalBeans = ""
    var awardList= arrayListOf<BuriedTreasureGiftInfo>() //奖励内容
}
