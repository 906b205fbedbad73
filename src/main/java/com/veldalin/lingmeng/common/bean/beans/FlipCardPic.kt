/*
 * Three serializable picture strings for a card, each defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class FlipCardPic(
    var backPic: String = "",
    var frontPic: String = "",
    var lockPic: String = ""
) : Serializable
