/*
 * Builds the sender extra attached to chat messages from either a ChatUser or a UserInfo, and
 * deletes single messages through the RongIM client.
 */
package com.veldalin.lingmeng.common.utils

import com.veldalin.lingmeng.common.bean.beans.RoomUserChatExtra
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import io.rong.imlib.RongIMClient

object ChatUtils {

    /**
     * The sender's card of the messages this user sends.
     */
    fun createRoomUserChat(user: ChatUser): RoomUserChatExtra = RoomUserChatExtra(
        userId = user.userId.toInt(),
        nickname = user.nickname,
        royalLevel = user.royalLevel,
        userLevel = user.userLevel,
        anchorLevel = user.anchorLevel,
        nickcolor = user.nickcolor,
        senderId = user.userId.toString(),
        headerUrl = user.headPic,
        royalPic = user.royalPic,
        royalSmallPic = user.royalSmallPic
    )

    /**
     * Unlike the ChatUser form, this one fills badgesPic, copying it into a new list, and leaves
     * anchorLevel out; in both forms, senderId is userId as text.
     */
    fun createRoomUserChat(user: UserInfo): RoomUserChatExtra = RoomUserChatExtra(
        userId = user.userId,
        nickname = user.nickname,
        royalLevel = user.royalLevel,
        userLevel = user.userLevel,
        badgesPic = user.badgesPic.toMutableList(),
        nickcolor = user.nickcolor,
        senderId = user.userId.toString(),
        headerUrl = user.headPic,
        royalPic = user.royalPic,
        royalSmallPic = user.royalSmallPic
    )

    fun deleteSingleMessage(messageId: Int) {
        // Passes a one-element id array with a null callback, so the outcome is not reported.
        RongIMClient.getInstance().deleteMessages(intArrayOf(messageId), null)
    }
}
