package com.veldalin.lingmeng.chat

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.chat.activity.ConversationActivity
import com.veldalin.lingmeng.chat.activity.MessageTempActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Private chat and the conversation list: a new user's message to the anchor the match found goes
 * through the IM stand-in; it shows in the conversation and the sender's list, and the anchor, signed
 * in, finds it in theirs under the sender's name with its unread count, which reading it clears; the
 * anchor then clears the conversation's history and deletes it from the list.
 */
@RunWith(RobolectricTestRunner::class)
class PrivateChatJobTest {

    @Test
    fun aMessageReachesTheAnchorsListUnreadUnderTheSendersName() {
        val app = AppDriver().signIn("13800000021").closePopups()
        app.click("view_square").click("btn_mate")
        assertTrue(app.until { app.current is ConversationActivity })
        // the guide to make friends with the anchor, not yet followed
        assertTrue(app.shows("你们很有缘，关注Ta >"))
        app.click("sendBtn")
        assertEquals("输入不能为空", toast())
        app.type("chatInputText", "周末来听你唱歌").click("sendBtn")
        assertTrue(app.shows("周末来听你唱歌"))
        // the server's safety reminder of a first message, a system row of the conversation
        assertTrue(app.shows("遇到骚扰可一键举报"))

        app.back().click("view_home").click("iv_message")
        assertTrue(app.current is MessageTempActivity)
        assertTrue(app.shows("小鹿主播") && app.shows("周末来听你唱歌"))

        app.back().switchUser("13900001001").click("view_home").click("iv_message")
        val sender = app.backend!!.store().userByMobile("13800000021").getString("nickname")
        assertTrue(app.shows(sender))
        // The match's greeting and the message.
        assertTrue(app.until { app.texts().contains("tv_unread_count: 2") })
        app.tap("周末来听你唱歌")
        assertTrue(app.shows("hello,你好呀~"))
        // Clearing the history (more, clear) empties the conversation.
        app.click("iv_more").click("tv_clear_message")
        assertTrue(app.until { app.texts().none { it.endsWith(": 周末来听你唱歌") } })
        app.back()
        assertFalse(app.texts().contains("tv_unread_count: 2"))
        // A long press on the row, confirmed, deletes the conversation from the list.
        app.longPress(sender).click("rightText")
        assertTrue(app.until { app.texts().none { it.endsWith(": $sender") } })
    }
}
