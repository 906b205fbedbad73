/*
 * planetCasualAwardInfo is plain text, not an object, beside the nickname.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 休闲模式中有人获得卡片
 */
class PlanetCasualCardGetBean {
    var nickname: String = ""
    var planetCasualAwardInfo: String = ""
}
