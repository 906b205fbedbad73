package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The luxury car factory opened as the room opens it, with no server answering: it asks for the
 * factory's data, and a tap on "upgrade" sends the level-up, locks both upgrade buttons while it
 * runs and frees them again when it fails.
 */
@RunWith(RobolectricTestRunner::class)
class LuxuryCarFactoryFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun upgradeSendsTheLevelUpAndFreesItsButtonsWhenItFails() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = LuxuryCarFactoryFragment()
        fragment.arguments = Bundle().apply { putInt(IntentParamKey.PROGRAM_ID.name, 7) }
        fragment.show(activity.supportFragmentManager, "LuxuryCarFactoryFragment")
        ScreensHost.idleUntil { server.saw("live/game/factorycar/info") }
        assertTrue(server.saw("live/game/factorycar/info"))

        val once = fragment.requireView().findViewById<View>(R.id.iv_upgrade_once)
        val auto = fragment.requireView().findViewById<View>(R.id.iv_car_auto)
        once.performClick()
        assertTrue(!once.isEnabled && !auto.isEnabled)
        ScreensHost.idleUntil { server.saw("live/game/factorycar/levelUp") && once.isEnabled }
        assertTrue(server.saw("live/game/factorycar/levelUp"))
        assertTrue(once.isEnabled && auto.isEnabled)
    }
}
