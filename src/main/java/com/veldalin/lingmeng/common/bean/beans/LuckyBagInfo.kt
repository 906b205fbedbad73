/*
 * Holds lucky-bag sign-in state: claim eligibility, per-button claimed flags, current day count,
 * and images for both bags, the award overlay and the rules.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * canGetTime alone is nullable and starts null, and currentDays starts at 1, not 0.
 */
class LuckyBagInfo : Serializable {

    /**
     * 连续登入时间
     */
    var canGetTime: Long? = null

    /**
     * 是否可领取 默认是false
     */
    var canGet: Boolean = false

    /**
     * 第一个按钮是否已经领取  默认是false
     */
    var luckyBagIsGet1: Boolean = false

    /**
     * 第二个按钮是否已经领取  默认是false
     */
    var luckyBagIsGet2: Boolean = false

    /**
     * 单个福袋浮层礼物名字和数量图片 和宝箱图片一样
     */
    var awardPic: String = ""

    /**
     * 当前签到的天数，默认为1
     */
    var currentDays: Int = 1

    /**
     * 按钮1-->领取福袋1的图片
     */
    var luckyBagPic1: String = ""

    /**
     * 按钮2-->领取福袋2的图片
     */
    var luckyBagPic2: String = ""

    /**
     *规则说明图片
     */
    var ruleExplainPic: String = ""
}
