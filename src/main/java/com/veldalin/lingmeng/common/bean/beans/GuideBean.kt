/*
 * Serializable data class for gift, goods and level fields. Every property has a default, so
 * Kotlin also generates a no-argument constructor.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class GuideBean(
    var count: Int = 0,
    var giftName: String = "",
    var giftPic: String = "",
    var goodsId: Int = 0,
    var userLevel: Int = 0,
    var needLogin: Boolean = false,
    var marketEventGuideActType: String = "",
    var marketEventGuideType: String = "",
    var giftBeans: Long = 0L
):Serializable
