package com.veldalin.lingmeng.chat

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.chat.activity.ConversationActivity
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The friends square: a new user's match page lists the data file's anchors and the free matches
 * left, and each match opens the private chat with the next anchor, live ones first, using one up.
 */
@RunWith(RobolectricTestRunner::class)
class FriendsMatchJobTest {

    @Test
    fun eachMatchOpensTheChatWithTheNextAnchor() {
        val app = AppDriver().signIn("13800000023").closePopups()
        app.click("view_square")
        assertTrue(app.shows("广州") && app.shows("杭州") && app.shows("剩余免费匹配次数：3次"))
        app.click("btn_mate")
        assertTrue(app.until { app.current is ConversationActivity })
        assertTrue(app.shows("小鹿主播"))
        app.back().click("btn_mate")
        assertTrue(app.until { app.current is ConversationActivity && app.texts().contains("tv_nickname: 阿杰舞蹈") })
    }

    /** A friend request from a chat room member's card and one from another user: once accepted, both are in the friend list. */
    @Test
    fun acceptedFriendRequestsPutBothInTheFriendList() {
        val app = AppDriver().signIn("13800000026").closePopups()
        val me = app.backend!!.store().userByMobile("13800000026").getString("nickname")
        app.click("view_home").click("iv_message").click("tv_friends").click("rl_chat_room_root")
        app.click("tv_create_chat_room").type("tvChatAlertScond", "交友群").click("tvChatAlertBtnRight")
        assertTrue(app.until { app.current is ConversationActivity })
        app.asOtherDevice("13900001004", "user/chatroom/basic/enter", "{\"chatRoomId\":\"3003\",\"password\":\"\"}")
        app.click("tv_user_count").tap("房管老王").click("tv_add_friends")
        assertTrue(app.shows("好友请求已发送"))
        app.asOtherDevice("13900001005", "user/friend/requestFriend", "{\"targetUserId\":1004}")
        while (app.current !is MainActivity) app.back()

        app.switchUser("13900001004").click("view_home").click("iv_message").click("tv_friends").click("rl_request_count")
        app.clickText(me, "tv_accept").clickText("萌币达人", "tv_accept")
        app.back()
        assertTrue(app.shows(me) && app.shows("萌币达人"))
    }
}
