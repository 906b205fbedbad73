package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.viewmodel.LuckyPanViewModel
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The lucky wheel as the room opens it, with no server answering: with the single draw chosen, a
 * tap on start sends the spin, and the wheel's page takes its failure (stops the wheel, clears it).
 */
@RunWith(RobolectricTestRunner::class)
class LuckyPanFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun singleDrawSpinsOnceAndItsFailureIsHandled() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = LuckyPanFragment()
        fragment.show(activity.supportFragmentManager, "LuckyPanFragment")
        ScreensHost.idleUntil { fragment.view?.findViewById<View>(R.id.iv_start) != null }
        val page = fragment.requireView()

        page.findViewById<View>(R.id.iv_lottery_one).performClick()
        page.findViewById<View>(R.id.iv_start).performClick()
        ScreensHost.idleUntil { server.saw("user/moecoin/bigwheel/rotate") }
        assertTrue(server.saw("user/moecoin/bigwheel/rotate"))
        val model = ViewModelProviders.of(activity).get(LuckyPanViewModel::class.java)
        var turns = 0
        ScreensHost.idleUntil { turns++ > 50 }
        assertNull(model.rotateFailNormalData.value)
        assertNull(model.rotateFailHighData.value)
    }
}
