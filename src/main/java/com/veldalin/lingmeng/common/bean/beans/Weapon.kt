/*
 * beans and maxAwardBeans are Long amounts; bagCnt is an Int count.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 星球攻击的一种武器：价格、背包里的数量、最高奖励
 */
class Weapon {
    var goodsId: Int = 0
    var weaponType: String = ""
    var weaponName: String = ""
    var beans: Long = 0L//单价
    var bagCnt: Int = 0//背包数量
    var maxAwardBeans: Long = 0L
}
