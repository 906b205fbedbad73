/*
 * Holds a block event's time, two nicknames and user id.
 */
package com.veldalin.lingmeng.common.bean.beans

data class BlockUserEvent(var time: String = "", var targetNickname: String = "", var nickname: String = "", var userId: String = "")
