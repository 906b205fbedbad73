/*
 * Serializable holder of counts and strings; as a plain class rather than a data class, it gets no
 * generated equals or copy.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class RobTreasureVO(
        var poolStatus: String = "",
        var luckRoom: Boolean? = null,
        var nickname: String = "",
        var countDown: Long = 0,
        var awardAni: String = "",
        var robPoolBeans: Long = 0,
        var welfarePoolBeans: Long = 0
): Serializable
