package com.veldalin.lingmeng.lmcore.controllers.live.weekstar

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The week-star ranking with no server answering: it asks for the anchors' ranking and shows the
 * network error with its reload button; the user tab asks again, for the users'.
 */
@RunWith(RobolectricTestRunner::class)
class WeekStarDialogFragmentTest {

    @Test
    fun rankingShowsTheErrorAndItsUserTabAsksForTheUsers() {
        val server = NoAnswerServer()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WeekStarDialogFragment.newInstance(5L)
        fragment.show(activity.supportFragmentManager, "WeekStarDialogFragment")
        ScreensHost.idleUntil { activity.window != null && fragment.view?.findViewById<View>(R.id.tv_reload)?.isShown == true }
        assertTrue(fragment.requireView().findViewById<View>(R.id.tv_reload).isShown)
        val queries = { server.requests.count { it.endsWith("live/rank/weekstar/rankQuery") } }
        val before = queries()
        assertTrue(before > 0)

        fragment.requireView().findViewById<View>(R.id.btn_user).performClick()
        ScreensHost.idleUntil { queries() > before }
        assertTrue(queries() > before)
    }
}
