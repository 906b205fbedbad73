package com.veldalin.lingmeng.chat

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.chat.activity.ConversationActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Incoming IM dispatch: when another user enters or leaves the chat room the user is in, the backend
 * tells the room through the IM, and the room's online count on screen follows.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingDispatchJobTest {

    @Test
    fun anotherUserEnteringAndLeavingChangesTheRoomsOnlineCount() {
        val app = AppDriver().signIn("13800000024").closePopups()
        app.click("view_home").click("iv_message").click("tv_friends").click("rl_chat_room_root")
        app.click("tv_create_chat_room").type("tvChatAlertScond", "夜聊").click("tvChatAlertBtnRight")
        assertTrue(app.until { app.current is ConversationActivity && app.texts().contains("tv_user_count: 1") })
        val room = "{\"chatRoomId\":\"3003\",\"password\":\"\"}"
        app.asOtherDevice("13900001004", "user/chatroom/basic/enter", room)
        assertTrue(app.until { app.texts().contains("tv_user_count: 2") })
        app.asOtherDevice("13900001004", "user/chatroom/basic/leave", room)
        assertTrue(app.until { app.texts().contains("tv_user_count: 1") })
    }
}
