package com.veldalin.lingmeng.squares

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.squares.activity.dynamicvideo.DynamicVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The short-video feed lists the data file's videos by their authors; one opens the video page on it, which shows its author (its player plays nothing). */
@RunWith(RobolectricTestRunner::class)
class ShortVideoJobTest {

    @Test
    fun theVideoTabListsTheVideosAndOneOpens() {
        val app = AppDriver().signIn("13900001004").click("view_square").tap("视频")
        assertTrue(app.until { app.texts().containsAll(listOf("tv_nickname: 小鹿主播", "tv_nickname: 阿杰舞蹈")) })
        app.tap("阿杰舞蹈", "tv_nickname")
        assertTrue(app.until { app.current is DynamicVideoActivity })
        assertEquals(13L, app.current.intent.getLongExtra("VID", 0))
        assertTrue(app.shows("@阿杰舞蹈"))
        // the other video tapped opens on its own page, not on the first stored one (back closes the first-time gesture guide, then the page)
        app.back().back().tap("小鹿主播", "tv_nickname")
        assertTrue(app.until { app.current is DynamicVideoActivity && app.texts().any { it.endsWith("@小鹿主播") } })
        assertFalse(app.texts().any { it.endsWith("@阿杰舞蹈") })
    }

    /** Each comment sent from the video's comment sheet (说点什么吧) shows in its list, and the input closes after each one, the second as the first. */
    @Test
    fun eachCommentOnAVideoPostsAndClosesTheInput() {
        val app = AppDriver().signIn("13900001004").click("view_square").tap("视频").tap("阿杰舞蹈", "tv_nickname")
        app.back().click("tv_comment_count")
        for (comment in listOf("跳得真好", "明天见")) {
            app.click("tv_attention").type("chatInputEt", comment).click("sendBtn")
            assertTrue(app.until { app.texts().none { it.startsWith("sendBtn:") } })
            assertTrue(app.texts().contains("tv_comment_content: $comment"))
        }
    }

    // a comment posted, then the app left and come back to, shows once in the reloaded list
    @Test
    fun aPostedCommentShowsOnceAfterLeavingTheApp() {
        val app = AppDriver().signIn("13900001004").click("view_square").tap("视频").tap("阿杰舞蹈", "tv_nickname")
        app.back().click("tv_comment_count")
        app.click("tv_attention").type("chatInputEt", "跳得真好").click("sendBtn")
        assertTrue(app.until { app.texts().contains("tv_comment_content: 跳得真好") })
        app.leaveAndReturn()
        assertTrue(app.until { app.texts().contains("tv_comment_content: 跳得真好") })
        app.settle(1000)
        assertEquals(1, app.texts().count { it == "tv_comment_content: 跳得真好" })
    }
}
