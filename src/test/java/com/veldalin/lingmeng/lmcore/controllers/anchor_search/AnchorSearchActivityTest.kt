package com.veldalin.lingmeng.lmcore.controllers.anchor_search

import android.widget.EditText
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Searching anchors with no server answering: the keyword is kept in the history and the result
 * list says nothing was found; the history keeps ten keywords, newest first, and skips a keyword
 * already held in it.
 */
@RunWith(RobolectricTestRunner::class)
class AnchorSearchActivityTest {

    private lateinit var activity: AnchorSearchActivity

    @Before
    fun init() {
        ScreensHost.start()
        SharedPreferencesUtils.commitString(AnchorSearchActivity.SEARCH_HISTORY, "")
        activity = Robolectric.buildActivity(AnchorSearchActivity::class.java).setup().get()
    }

    private fun search(word: String) {
        activity.findViewById<EditText>(R.id.search_text).setText(word)
        activity.findViewById<android.view.View>(R.id.search_big_button).performClick()
    }

    private fun history() = SharedPreferencesUtils.getString(AnchorSearchActivity.SEARCH_HISTORY, "")

    @Test
    fun failedSearchKeepsTheKeywordAndShowsNothingFound() {
        search("萌萌")
        assertEquals("萌萌", history())
        assertTrue(ScreensHost.waitForText(activity.window.decorView, activity.getString(R.string.search_result_kong)))
    }

    @Test
    fun historyKeepsTenNewestAndSkipsHeldKeywords() {
        SharedPreferencesUtils.commitString(AnchorSearchActivity.SEARCH_HISTORY, (10 downTo 1).joinToString("__") { "k$it" })
        search("k11")
        assertEquals((11 downTo 2).joinToString("__") { "k$it" }, history())
        Thread.sleep(500) // the button takes one tap in half a second
        search("k1")
        assertEquals((11 downTo 2).joinToString("__") { "k$it" }, history())
    }
}
