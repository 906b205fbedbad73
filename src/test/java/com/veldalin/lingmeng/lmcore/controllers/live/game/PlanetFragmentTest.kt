/*
 * Shows PlanetFragment in a bare activity and lets the main looper run a fixed number of turns,
 * during which no server answers. It then taps the background view and gathers every text in the
 * newest dialog's window to find the leave prompt.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The planet game opened with no server answering: it stays on its loading screen, and a tap on
 * its background asks before leaving a game that has not loaded yet.
 */
@RunWith(RobolectricTestRunner::class)
class PlanetFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun gameStaysLoadingAndAsksBeforeLeaving() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = PlanetFragment()
        fragment.show(activity.supportFragmentManager, "PlanetFragment")
        // The condition only counts: it is false on the first 51 checks and true on the 52nd, so
        // the looper turns a fixed number of times whatever the game does.
        var turns = 0
        ScreensHost.idleUntil { turns++ > 50 }
        val loading = fragment.requireView().findViewById<TextView>(R.id.tv_loading)
        assertEquals(View.VISIBLE, loading.visibility)

        // The game has not loaded, so the tap opens a confirmation instead of leaving.
        fragment.requireView().findViewById<View>(R.id.con).performClick()
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            if (v is TextView) texts.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        // The latest dialog is the one the tap opened; its decor view's tree holds the prompt
        // among its other texts, and the joined texts become the assertion's failure message.
        collect(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(texts.toString(), texts.contains("玩法正在加载中，离开后将重新加载"))
        // The fragment is still visible, because the tap only asked and did not close it.
        assertTrue(fragment.isVisible)
    }
}
