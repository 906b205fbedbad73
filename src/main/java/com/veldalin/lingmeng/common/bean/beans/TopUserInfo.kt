/*
 * Serializable user entry with avatar, nickname, id and two Long scores, each defaulting to empty
 * or zero.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class TopUserInfo(
        var headPic: String = "",
        var nickname: String = "",
        /** 贡献值 */
        var score: Long = 0,
        var userId: Long = 0,

        /** 主播收益 */
        var anchorScore: Long = 0
): Serializable
