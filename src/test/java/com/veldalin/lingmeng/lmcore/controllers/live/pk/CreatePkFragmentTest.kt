package com.veldalin.lingmeng.lmcore.controllers.live.pk

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro.CreatePkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The anchor's PK panel as the room opens it, with no server answering: the PK ranking shows in
 * its guide place, and starting a PK with no anchor invited asks for one and sends nothing.
 */
@RunWith(RobolectricTestRunner::class)
class CreatePkFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun panelShowsTheRankingAndWantsAnInvitedAnchor() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = CreatePkFragment()
        fragment.show(activity.supportFragmentManager, "CreatePkFragment")
        ScreensHost.idleUntil { fragment.isAdded && fragment.childFragmentManager.findFragmentById(R.id.frame_guide)?.view != null }
        assertTrue(fragment.childFragmentManager.findFragmentById(R.id.frame_guide) is PkRankMainDialogFragment)

        val before = server.requests.size
        fragment.requireView().findViewById<View>(R.id.con_go_normal).performClick()
        ScreensHost.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.at_least_one_pk), ShadowToast.getTextOfLatestToast())
        assertFalse(server.requests.drop(before).any { it.contains("/pk/create") })
    }
}
