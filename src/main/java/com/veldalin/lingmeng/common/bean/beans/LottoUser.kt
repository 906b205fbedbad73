/*
 * Holds one user's display profile as a serializable data class: avatar, nickname, royal level,
 * name and picture, user id and user level.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Every property has a default (empty string or zero), so a no-argument constructor also exists.
 */
data class LottoUser(
        /**
         * 用户头像
         */
        var headPic: String = "",
        /**
         * 用户昵称
         */
        var nickname: String = "",
        /**
         * 皇族等级
         */
        var royalLevel: Int = 0,
        /**
         * 皇族名称
         */
        var royalName: String = "",
        /**
         * 用户id
         */
        var userId: Int = 0,
        /**
         * 用户等级
         */
        var userLevel: Int = 0,
        /**
         * 皇族头像
         */
        var royalPic: String = ""
): Serializable
