package com.veldalin.lingmeng.squares

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.chat.switchUser
import com.veldalin.lingmeng.squares.activity.AnchorPublishActivity
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The author's posts page (Mine, my posts) lists the anchor's own posts only, and deletes one of them. */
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

    /** A post deleted on the author's page leaves that page and the square's feed. */
    @Test
    fun aDeletedPostLeavesTheAuthorsPageAndTheFeed() {
        val app = AppDriver().signIn("13900001001").click("view_mine").tap("我的动态").tap("动态")
        app.clickText("今晚八点不见不散，新歌首唱", "ivDynamicMore").click("tvNewAlertBtnRight")
        assertTrue(app.until { !app.texts().contains("tvDynamicDesc: 今晚八点不见不散，新歌首唱") })
        assertTrue(app.shows("谢谢大家的礼物，爱你们"))
        // An anchor has no square tab: a viewer looks.
        app.back().switchUser("13900001004").click("view_square")
        assertTrue(app.shows("新编的一段街舞，明天直播跳给你们看"))
        assertFalse(app.texts().contains("tvDynamicDesc: 今晚八点不见不散，新歌首唱"))
    }
}
