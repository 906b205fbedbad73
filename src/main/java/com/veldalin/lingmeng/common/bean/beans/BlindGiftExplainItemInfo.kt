/*
 * Serializable contained-gift entry, with its rate and bean value both stored as strings.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class BlindGiftExplainItemInfo(
        var pic: String = "",
        var giftName: String = "",
        var blindBoxRate: String = "",
        var beans: String = ""
) : Serializable
