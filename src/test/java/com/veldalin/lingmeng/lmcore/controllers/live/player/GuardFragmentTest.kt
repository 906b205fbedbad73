package com.veldalin.lingmeng.lmcore.controllers.live.player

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
 * The guard panel of a room with no server answering: it asks for the room's guard offer and,
 * when that fails, its guard list says there is no guard yet.
 */
@RunWith(RobolectricTestRunner::class)
class GuardFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun panelAsksForTheOfferAndShowsNoGuard() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = GuardFragment.newInstance(3)
        fragment.show(activity.supportFragmentManager, "GuardFragment")
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            if (!v.isShown) return
            if (v is TextView) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        ScreensHost.idleUntil { texts.clear(); fragment.view?.let { collect(it) }; texts.contains("暂无守护") }
        assertTrue(texts.toString(), texts.contains("暂无守护"))
        assertTrue(server.requests.toString(), server.saw("live/room/consume/guardInfo"))
    }
}
