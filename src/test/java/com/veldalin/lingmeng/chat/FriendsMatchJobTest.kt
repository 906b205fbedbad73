package com.veldalin.lingmeng.chat

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.chat.activity.ConversationActivity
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
        val app = AppDriver().signIn("13800000023")
        app.click("view_square")
        assertTrue(app.shows("广州") && app.shows("杭州") && app.shows("剩余免费匹配次数：3次"))
        app.click("btn_mate")
        assertTrue(app.until { app.current is ConversationActivity })
        assertTrue(app.shows("小鹿主播"))
        app.back().click("btn_mate")
        assertTrue(app.until { app.current is ConversationActivity && app.texts().contains("tv_nickname: 阿杰舞蹈") })
    }
}
