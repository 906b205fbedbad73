/*
 * Mutable holder whose fields default to zero or an empty list, never null.
 */
package com.veldalin.lingmeng.common.bean.beans

data class NearbyData (
        var delaySeconds: Long = 0,
        var keepSeconds: Long = 0,
        /**在线用户数*/
        var onlineUserNum: Int = 0,
        var programId: Int = 0,
        /**用户的图片*/
        var userPics: List<String> = listOf()
)
