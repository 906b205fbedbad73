package com.veldalin.lingmeng.squares

import com.veldalin.lingmeng.AppDriver
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The square's feed: the data file's posts, newest first, ten a page; the next page comes at the list's end. */
@RunWith(RobolectricTestRunner::class)
class SquareFeedJobTest {

    @Test
    fun theFeedShowsTheNewestFirstAndTheNextPageAtItsEnd() {
        val app = AppDriver().signIn("13900001004").click("view_square")
        assertTrue(app.shows("今晚八点不见不散，新歌首唱"))
        val texts = app.texts()
        assertTrue(texts.indexOf("tvDynamicDesc: 今晚八点不见不散，新歌首唱") < texts.indexOf("tvDynamicDesc: 新编的一段街舞，明天直播跳给你们看"))
        assertFalse(app.texts().contains("tvDynamicDesc: 第一次开播，请多关照"))
        app.scrollToEnd("rvList")
        app.scrollToEnd("rvList")
        assertTrue(app.shows("第一次开播，请多关照"))
    }
}
