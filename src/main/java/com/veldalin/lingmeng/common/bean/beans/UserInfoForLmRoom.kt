/*
 * Holds one user's profile and room data, such as avatar, nickname, score, level and giftable
 * goods, in a serializable data class whose properties all have defaults, so it can be built with
 * no arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Generated equals, hashCode and copy cover every constructor property, including both nickname
 * and nickName. userId and identityId default to -1.
 */
data class UserInfoForLmRoom(
    /**
     * 用户id
     */
    var userId: Int = -1,
    /**
     * 头像
     */
    var headPic: String = "",
    /**
     * 昵称
     */
    var nickname: String = "",
    /**
     * 分数
     */
    var score: Double = 0.0,
    /**
     * 头像
     */
    var smallPic: String = "",
    var royalLevel: Int = 0,
    /**
     * 三种排序方式的标识
     */
    var type: String? = null,
    /**
     * 昵称
     */
    var nickName: String = "",
    var picId: String = "",
    /**
     * 贵族级别
     */
    var identityId: Int = -1,
    var programId: Int? = null,
    /**
     * 签名
     */
    var introduce: String? = null,
    var guard: String? = null,
    var levelMap: UserLevelMap = UserLevelMap(),
    /**
     * 可被赠送的礼物id列表
     */
    var goodsList: MutableList<String> = mutableListOf(),
    /**
     * 发言次数
     */
    var speakCount: Int = 0,
    /**
     * 昵称颜色
     */
    var nickColor: String = "",
    /**
     * 是否在线
     */
    var online: Boolean = true,
    /**
     * 性别
     */
    var sex: String = "",
    /**
     * 佩戴的头像框
     */
    var headFrame: String = ""
) : Serializable {
    /**
     * These are plain vals, not const, so Java callers read them through Companion getters.
     */
    companion object {
        /**
         * 置顶
         */
        val TOP = 0
        /**
         * 外部
         */
        val OTHERS = 1
    }
}
