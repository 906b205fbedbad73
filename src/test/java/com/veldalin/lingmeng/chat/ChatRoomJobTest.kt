package com.veldalin.lingmeng.chat

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.chat.activity.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Chat rooms: the list holds the data file's rooms, a room's password is checked, and a room the user
 * creates opens with its name and online count, takes a line, keeps a new name and lists its members,
 * and its owner kicks a member out and pulls another black; a wish card sent counts in the room's
 * ranking of its senders.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomJobTest {

    @Test
    fun aCreatedRoomOpensTakesALineAndKeepsItsSettings() {
        val app = AppDriver().signIn("13800000022").closePopups()
        app.click("view_home").click("iv_message").click("tv_friends").click("rl_chat_room_root")
        assertTrue(app.shows("小鹿粉丝群") && app.shows("深夜树洞"))
        app.tap("深夜树洞").type("tvChatAlertScond", "0000").click("tvChatAlertBtnRight")
        assertEquals("密码错误", toast())
        app.click("tvChatAlertBtnCancel")

        app.click("tv_create_chat_room").type("tvChatAlertScond", "周末看球群").click("tvChatAlertBtnRight")
        assertTrue(app.until { app.current is ConversationActivity })
        assertTrue(app.shows("周末看球群"))
        assertTrue(app.texts().contains("tv_user_count: 1"))
        // A line right after entering is refused as too fast.
        app.settle(3500)
        app.type("chatInputEt", "今晚谁来看球").click("sendBtn")
        assertTrue(app.shows("今晚谁来看球"))
        app.click("iv_setting").click("ll_group_name").type("et_content", "周末足球群").click("tv_save")
        assertTrue(app.shows("周末足球群"))
        app.back()
        assertTrue(app.until { app.current is ConversationActivity } && app.shows("周末足球群"))
        app.click("tv_user_count")
        assertTrue(app.shows(app.backend!!.store().userByMobile("13800000022").getString("nickname")))
    }

    @Test
    fun theOwnerKicksAMemberOutOfTheMembersList() {
        val app = AppDriver().signIn("13800000025").closePopups()
        app.click("view_home").click("iv_message").click("tv_friends").click("rl_chat_room_root")
        app.click("tv_create_chat_room").type("tvChatAlertScond", "周末看球群").click("tvChatAlertBtnRight")
        assertTrue(app.until { app.current is ConversationActivity && app.texts().contains("tv_user_count: 1") })
        val room = "{\"chatRoomId\":\"3003\",\"password\":\"\"}"
        app.asOtherDevice("13900001004", "user/chatroom/basic/enter", room)
        app.asOtherDevice("13900001005", "user/chatroom/basic/enter", room)
        assertTrue(app.until { app.texts().contains("tv_user_count: 3") })
        app.click("tv_user_count").tap("房管老王").click("masterText").tap("踢出房间").click("tv_manager_commit")
        assertEquals("踢人成功", toast())
        assertTrue(app.until { app.texts().contains("tv_user_count: 2") })
        // The card and the list close; the list opened again holds the others only.
        app.back().back().click("tv_user_count")
        assertTrue(app.shows("萌币达人"))
        assertFalse(app.texts().contains("nickNameText: 房管老王"))
        // the other member's card: report, pull black
        app.tap("萌币达人").click("reportContainer").click("pullBlackText")
        assertEquals("拉黑成功", toast())
        val owner = app.backend!!.store().userByMobile("13800000025").getLongValue("userId")
        assertEquals(setOf(1005L), app.backend!!.handler(server.LiveRoomServiceHandler::class.java).blacklist[owner])
    }

    @Test
    fun aWishCardCountsInTheRoomAndTheOwnerClosingItTellsTheMembers() {
        val app = AppDriver().signIn("13900001005")
        app.click("view_home").click("iv_message").click("tv_friends").click("rl_chat_room_root").tap("小鹿粉丝群")
        assertTrue(app.until { app.current is ConversationActivity && app.texts().contains("tv_card_count: 0") })
        app.click("iv_send")
        assertTrue(app.until { app.texts().contains("tv_card_count: 1") })
        assertEquals(20000L - 10, app.backend!!.store().userByMobile("13900001005").getLongValue("coin"))
        // the room's senders this week: the sender, one card; the room's owner below
        app.click("tv_card_count")
        assertTrue(app.shows("萌币达人") && app.shows("1张") && app.shows("房主"))
        app.back()
        app.asOtherDevice("13900001001", "user/chatroom/info/updateOpenStatus", "{\"chatRoomId\":\"3001\",\"open\":\"False\"}")
        assertTrue(app.shows("聊天室已关闭"))
    }

    @Test
    fun aDoubleTapOnCreateMakesOneRoom() {
        val app = AppDriver().signIn("13800000027").closePopups()
        app.click("view_home").click("iv_message").click("tv_friends").click("rl_chat_room_root")
        app.click("tv_create_chat_room").type("tvChatAlertScond", "周末看球群")
        val create = app.find("tvChatAlertBtnRight")
        create.performClick()
        create.performClick()
        assertTrue(app.until { app.current is ConversationActivity })
        assertFalse(ShadowToast.showedToast("你已经有聊天室了"))
    }
}
