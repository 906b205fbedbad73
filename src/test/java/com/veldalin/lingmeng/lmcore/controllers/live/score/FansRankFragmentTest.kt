/*
 * Builds a PlayerActivity for program 1001 and waits for its view model's errorState to read -1.
 * It then opens the online panel through openOnlineDialog, turns the panel's pager to its second
 * page and waits for the fans ranking list to exist. The list is laid out by hand and its first
 * header view is clicked. The test passes once a fans-club dialog is attached and the online panel
 * is no longer among the activity's fragments.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.score

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3ClubDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.online.NewOnlineDialogFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The fans ranking in the room's online panel, with no server answering: a tap on its fans-club
 * header opens the fans club and closes the panel.
 */
@RunWith(RobolectricTestRunner::class)
class FansRankFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun fansClubHeaderOpensTheFansClubAndClosesThePanel() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        ScreensHost.idleUntil { activity.viewModel.errorState.value == -1 }
        activity.viewModel.openOnlineDialog.value = "online"
        // This is a lambda rather than a value, so each call looks the panel up again. The panel
        // is added only after the looper runs and is later removed, and the final wait needs it to
        // come back null.
        val panel = { activity.supportFragmentManager.fragments.firstOrNull { it is NewOnlineDialogFragment } }
        ScreensHost.idleUntil { panel()?.view != null }
        // Page index 1 of the panel's pager; the ranking is then searched for among the panel's
        // child fragments, not the activity's.
        panel()!!.requireView().findViewById<ViewPager>(R.id.vpOnlinePager).currentItem = 1
        val ranking = { panel()!!.childFragmentManager.fragments.firstOrNull { it is FansRankFragment }?.view?.findViewById<RecyclerView>(R.id.list_view) }
        ScreensHost.idleUntil { ranking() != null }
        // measure(0, 0) passes UNSPECIFIED specs, and layout gives the list a 1080 by 1600 box, so
        // the RecyclerView creates child views. Without this pass, getChildAt(0) below would
        // return null.
        ranking()!!.measure(0, 0)
        ranking()!!.layout(0, 0, 1080, 1600)
        // The adapter holds its headers in one container: the fans-club header is its first view.
        (ranking()!!.getChildAt(0) as ViewGroup).getChildAt(0).performClick()

        val club = { activity.supportFragmentManager.fragments.firstOrNull { it is FansV3ClubDialogFragment } }
        // Both conditions are awaited together, because the club opening and the panel closing
        // each settle only after the looper runs.
        ScreensHost.idleUntil { club() != null && panel() == null }
        assertTrue(club()!!.isAdded)
        assertFalse(activity.supportFragmentManager.fragments.any { it is NewOnlineDialogFragment })
    }
}
