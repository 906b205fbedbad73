package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Must stay Serializable, because LottoDetail serializes its drawContentList elements.
 */
data class DrawContent(
        var beans: Int = 0,
        var contentType: String = "",
        var giftName: String = "",
        var giftNum: Int = 0
) : Serializable
