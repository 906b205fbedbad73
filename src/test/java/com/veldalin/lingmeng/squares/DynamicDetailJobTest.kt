package com.veldalin.lingmeng.squares

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.chat.toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A post's detail: a comment shows under the post and is counted, an empty one is refused, and a
 * like is counted; back in the feed the post carries both counts.
 */
@RunWith(RobolectricTestRunner::class)
class DynamicDetailJobTest {

    @Test
    fun aCommentAndALikeShowOnThePostAndAreCounted() {
        val app = AppDriver().signIn("13900001004").click("view_square")
        app.tap("新编的一段街舞，明天直播跳给你们看")
        app.click("sendBtn")
        assertEquals("输入不能为空", toast())
        app.type("chatInputEt", "跳得真好").click("sendBtn")
        assertTrue(app.shows("跳得真好"))
        app.type("chatInputEt", "明天见").click("sendBtn")
        assertTrue(app.shows("明天见") && app.texts().contains("tv_comment_count: 2"))
        app.click("tvDynamicZanNum")
        assertTrue(app.texts().contains("tvDynamicZanNum: 1"))

        app.back().click("view_square")
        assertTrue(app.until { app.texts().containsAll(listOf("tv_comment_count: 2", "tvDynamicZanNum: 1")) })
    }
}
