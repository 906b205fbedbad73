package com.veldalin.lingmeng.squares

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.chat.tap
import com.veldalin.lingmeng.squares.activity.AnchorPublishActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The author's posts page (Mine, my posts) lists the anchor's own posts only. */
@RunWith(RobolectricTestRunner::class)
class AuthorPostsJobTest {

    @Test
    fun theAuthorsPageListsTheirOwnPosts() {
        val app = AppDriver().signIn("13900001001").click("view_mine").tap("我的动态")
        assertTrue(app.until { app.current is AnchorPublishActivity })
        app.tap("动态")
        assertTrue(app.shows("今晚八点不见不散，新歌首唱") && app.shows("谢谢大家的礼物，爱你们"))
        assertFalse(app.texts().any { it.contains("新编的一段街舞") })
    }
}
