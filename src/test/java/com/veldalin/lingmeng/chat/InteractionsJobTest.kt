package com.veldalin.lingmeng.chat

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.chat.activity.InteractionNewActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Interactions: a like and a comment on an anchor's post reach the anchor's message list as two
 * interactions, and its interactions page lists the comment and the like.
 */
@RunWith(RobolectricTestRunner::class)
class InteractionsJobTest {

    @Test
    fun theAuthorSeesTheCommentAndTheLikeOnTheirPost() {
        val app = AppDriver().signIn("13900001004")
        app.click("view_square").click("tvDynamicZanNum")
        app.tap("今晚八点不见不散，新歌首唱").type("chatInputEt", "一定准时来").click("sendBtn")
        assertTrue(app.shows("一定准时来"))

        app.back().switchUser("13900001001").click("view_home").click("iv_message")
        assertTrue(app.shows("房管老王：一定准时来"))
        assertTrue(app.texts().contains("tv_unread_count: 2"))
        app.tap("互动消息")
        assertTrue(app.current is InteractionNewActivity)
        assertTrue(app.shows("一定准时来"))
        app.tap("赞")
        assertTrue(app.shows("赞了你的动态"))
    }
}
