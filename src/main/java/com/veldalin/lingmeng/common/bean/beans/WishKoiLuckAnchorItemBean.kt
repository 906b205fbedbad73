/*
 * Serializable row of anchor data; only isLiving is nullable, so null there means unset rather
 * than false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor.
 */
data class WishKoiLuckAnchorItemBean(
        var headPic: String = "",
        var nickname: String = "",
        var programId: Int = 0,
        var score: Int = 0,
        var userId: Int = 0,
        var isLiving:Boolean?= null
) : Serializable
