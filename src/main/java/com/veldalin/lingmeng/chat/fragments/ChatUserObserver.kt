/*
 * Observes ChatUser updates and hands each non-null one, converted by
 * ChatUtils.createRoomUserChat, to RongCloudManager.resetUserInfoData; a null update is ignored.
 */
package com.veldalin.lingmeng.chat.fragments

import androidx.lifecycle.Observer

import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.utils.ChatUtils

internal object ChatUserObserver : Observer<ChatUser> {
    override fun onChanged(userCard: ChatUser?) {
        userCard?.let {
            RongCloudManager.resetUserInfoData(ChatUtils.createRoomUserChat(it))
        }

    }

}
