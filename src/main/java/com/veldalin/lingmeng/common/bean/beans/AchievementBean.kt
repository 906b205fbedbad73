package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 用户获取成就的信息
 *  @param achieved 是否解锁
 *  @param pic 显示的图片
 */
data class AchievementBean(
    var achieved: Boolean = false,
    var achievedValue: Long = 0,
    var gotTime: String = "",
    var leftDays: String = "",
    var limitValue: Long = 0,
    var name: String = "",
    var newGet: Boolean = false,
    var percentInfo: String = "",
    var pic: String = "",
    var progressInfo: String = "",
    var showFirst: Boolean = false,
    var taskCode: String = "",
    //成就操作规则展示
    var rulePic: String = "",
    /**
     * 成就解锁条件
     */
    var unlockCondition: String = ""
) : Serializable
