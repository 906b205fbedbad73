/*
 * weaponList and msgList start as empty lists and currTopUser may be null; ttl and blood are Long
 * values starting at zero.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 攻坚模式的初始数据：武器、榜首、主播伤害、弹幕；mode 为 LuckyMode 时有倒计时 ttl 和血量 blood
 */
class PlanetAttackBean {
    var mode: String = ""
    var weaponList: ArrayList<Weapon> = arrayListOf()
    var currTopUser: TopUserInfo? = null
    var anchorScore: Long = 0L
    var msgList: List<String> = listOf()
    var ttl: Long = 0L
    var blood: Long = 0L
    var rankUrl: String = ""
}
