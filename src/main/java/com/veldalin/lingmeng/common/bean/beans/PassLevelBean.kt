/*
 * Holds a level's number, cleared flag and collected count of one gift.
 */
package com.veldalin.lingmeng.common.bean.beans

data class PassLevelBean(
    var passLevel: Int = 0,//关卡
    var pass: Boolean = false,//是否通关
    var giftGainCount: Int = 0,//礼物收集数量
    var giftId: Int = 0
)
