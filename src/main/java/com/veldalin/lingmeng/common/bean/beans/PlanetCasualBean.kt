/*
 * topUser may be null; the card count and preview texts default to zero and empty.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 休闲模式的初始数据
 */
class PlanetCasualBean {
    var topUser: TopUserInfo? = null
    var lightGunCardNum: Int = 0
    var preAwardDesc: String = ""
    var preAwardPic: String = ""
}
