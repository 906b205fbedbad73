/*
 * Describes the next prize's award code, count, name, icon and usage info, all kept as strings
 * that default to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

data class NextAward(
    /**
     * 下一个奖品的奖励码
     */
    var awardCode: String = "",

    /**
     * 下一个奖品的数量
     */
    var count: String = "",

    /**
     * 下一个奖品的名称
     */
    var name: String = "",

    /**
     * 下一个奖品的ICON
     */
    var pic: String = "",

    /**
     * 下一个奖品的使用信息
     */
    var useInfo: String = ""
)
