package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 汽车升级结果
 */
data class CarLevelUpResult(
    /**
     * 花费的灵豆
     */
    var beans: Long = 0,
    /**
     * 是否已经是最高级别
     */
    var isTopLevel: Boolean = false,
    /**
     * 我的汽车背景图
     */
    var myCarBgPic: String = "",
    /**
     * 我的汽车等级
     */
    var myCarLevel: Int = 0,
    /**
     * 汽车升级文案
     */
    var myCarLevelUpText: String = "",
    /**
     * 升级结果
     */
    var result: String = "",
    /**
     * 升级的webp动画地址
     */
    var webpAnimatUrl: String = "",
    /**
     * 当前车的升级材料需求
     */
    var myLevelUpCard: CarCard? = null

): Serializable
