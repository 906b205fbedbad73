/*
 * Serializable form with Int programId plus Long targetUserId and chatRoomId, all three defaulting
 * to -1.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class UserProgramForm(
    var programId:Int = -1,
    /**
     * 目标主播Id
     */
    var targetUserId:Long = -1,
    /**
     * 聊天室Id
     */
    var chatRoomId:Long = -1
) : Serializable
