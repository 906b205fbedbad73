/*
 * Serializable holder for a lucky-egg hit flag and a mutable list of updates.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class EggUpdateBean(
        var luckyHitEgg: Boolean = false, //是否砸中幸运蛋
        var refreshGifts: MutableList<SingleTipsUpdate> = mutableListOf() // 装备（门票）更新内容
) : Serializable
