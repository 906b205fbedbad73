/*
 * The first test points the common network layer at a local port nothing listens on and adds
 * NewScoreMainFragment to a bare FragmentActivity. It checks the tab titles, then polls the looper
 * for up to ten seconds until the reload view is shown and checks the error text next to it. The
 * second test starts ScreensHost and opens ScoreActivity for program 1001. It then checks the
 * pager's page count, that one tab title appears, and the programId held by the activity's
 * PlayerViewModel.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.score

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/**
 * The room's popularity ranking panel, with no server answering: it offers its three periods and
 * the first page ends in the network error view with its reload button.
 */
@RunWith(RobolectricTestRunner::class)
class NewScoreMainFragmentTest {

    @Test
    fun rankingPanelShowsItsPeriodsAndTheNetworkErrorWithoutServer() {
        // Binding port 0 lets the system pick a free port, and use closes the socket at once.
        // Requests sent to that port then find nothing listening, which leads to the network error
        // the test waits for.
        val port = ServerSocket(0).use { it.localPort }
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        SessionUtils.setUrl("http://127.0.0.1:$port/")
        CommonInit.getInstance().setBaseUrlByMode(true)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = NewScoreMainFragment()
        // commitNow runs the transaction immediately, so the fragment is attached and its views
        // exist before mTabTitles is read on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(listOf("本场", "本周", "本月"), fragment.mTabTitles)

        var reload: View? = null
        val deadline = System.currentTimeMillis() + 10_000
        // One idle is not enough, since network results may arrive from other threads. The loop
        // idles, sleeps 20 ms so background work can post back, and re-reads tv_reload. It stops
        // when the view is shown or after 10 000 ms, and the assertion after the loop fails on
        // timeout.
        while (reload?.isShown != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            reload = activity.findViewById(R.id.tv_reload)
        }
        assertTrue(reload?.isShown == true)
        // The message is found through the reload view's parent, so it belongs to the same error
        // view and not to another view with that id elsewhere in the activity.
        val message = (reload!!.parent as View).findViewById<TextView>(R.id.lm_common_tv_error)
        assertEquals(activity.getString(R.string.lm_common_network_error), message.text.toString())
    }

    /** The score screen opened on a room shows its three periods, each a page, for that room. */
    @Test
    fun scoreScreenShowsItsThreePeriodsForTheRoom() {
        ScreensHost.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), ScoreActivity::class.java).putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
        val activity = Robolectric.buildActivity(ScoreActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, activity.findViewById<ViewPager>(R.id.scoreViewPager).adapter!!.count)
        assertTrue(ScreensHost.waitForText(activity.window.decorView, "本月"))
        // The PROGRAM_ID extra of 1001 is read back from the activity-scoped PlayerViewModel, the
        // instance ViewModelProviders.of(activity) returns for this activity.
        assertEquals(1001, ViewModelProviders.of(activity).get(PlayerViewModel::class.java).programId)
    }
}
