/*
 * Serializable riddle bubble data: an index, riddle text and bubble message.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class BubbleResult(
        var riddleIndex: Int = 0,
        var riddleInfo: String = "",
        var bubbleMsg: String = ""
):Serializable
