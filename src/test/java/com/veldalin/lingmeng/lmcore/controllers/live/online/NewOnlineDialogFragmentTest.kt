/*
 * Shows NewOnlineDialogFragment in a bare AppCompatActivity once per list type and gathers the
 * text of every visible TextView, polling until one starts with the network-error prefix. The test
 * then checks that each type's tab labels sit alongside that error text. Every call builds its own
 * activity, so the two types never share a fragment manager.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.online

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The room's online lists as the room opens them ("online" and "royal"), with no server
 * answering: each shows its tabs, and its lists end in the network error.
 */
@RunWith(RobolectricTestRunner::class)
class NewOnlineDialogFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    /**
     * Walks the view tree depth first. It stops at any view that is not shown, so the labels of
     * hidden pages or tabs never reach the list.
     */
    private fun shownTexts(type: String): List<String> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = NewOnlineDialogFragment.newInstance(type)
        fragment.show(activity.supportFragmentManager, "NewOnlineDialogFragment")
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            if (!v.isShown) return
            if (v is TextView) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        // The list is cleared on each poll, so it holds only the latest pass. Polling stops once
        // any text starts with the network-error prefix, and that last pass is what gets returned.
        ScreensHost.idleUntil { texts.clear(); fragment.view?.let { collect(it) }; texts.any { it.startsWith("网络") } }
        return texts
    }

    @Test
    fun onlineAndRoyalListsShowTheirTabsAndTheNetworkError() {
        val online = shownTexts("online")
        // The visible texts double as the failure message, so a failing run prints what was
        // actually on screen.
        assertTrue(online.toString(), online.containsAll(listOf("人气榜", "粉丝榜", "观众")) && online.any { it.startsWith("网络") })
        val royal = shownTexts("royal")
        assertTrue(royal.toString(), royal.containsAll(listOf("贵族", "守护")) && royal.any { it.startsWith("网络") })
    }
}
