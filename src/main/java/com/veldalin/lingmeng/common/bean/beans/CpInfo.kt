/*
 * Holds nickname and head picture strings for oneself and the other party, each defaulting to
 * empty rather than null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class CpInfo(
        /**
         * 自己昵称
         */
        var nickname: String = "",
        /**
         * 自己的头像
         */
        var headPic: String = "",
        /**
         * 对方的昵称
         */
        var userNickname: String = "",
        /**
         * 对方的头像
         */
        var userHeadPic: String = ""

) : Serializable
