/*
 * awardList may be null while awardBeans starts at zero; beans and bagCnt carry the balance and
 * weapon count after the shot.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 开火的结果：获得的萌豆和奖品、是否弹窗；shootTime 为开火时间（本地）
 */
class UseWeaponResult : Serializable {
    var weaponName: String = ""
    var awardBeans: Long = 0L
    var awardList: ArrayList<PlanetAttackAward>? = null
    var showType: String = ""
    var popupType: String = ""//None 不弹窗
    var beans: Long = 0L//余额
    var bagCnt: Int = 0//武器剩余数量
    var shootTime: Long = 0L
}
