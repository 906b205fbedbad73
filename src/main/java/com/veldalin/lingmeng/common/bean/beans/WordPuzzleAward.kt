/*
 * Holds one word-puzzle prize: the winning character, its picture, a red-packet bean count and a
 * description, serializable for passing between screens.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class WordPuzzleAward(
        // 中奖字的图片
        var riddleAwardPic: String = "",
        // 红包豆数量
        var riddleAwardCount: Int = 0,
        // 中奖字
        var riddleAwardWord: String = "",
        // 奖励描述
        var riddleAwardName: String = ""
) : Serializable
