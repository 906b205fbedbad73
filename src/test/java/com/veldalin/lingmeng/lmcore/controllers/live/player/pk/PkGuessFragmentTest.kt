package com.veldalin.lingmeng.lmcore.controllers.live.player.pk

import android.view.View
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The PK guess opened from the room with no server answering: it asks for the guess, a bet
 * before the odds came waits and sends nothing, and the rule button opens the rule.
 */
@RunWith(RobolectricTestRunner::class)
class PkGuessFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun betBeforeTheOddsWaitsAndTheRuleOpens() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.showDialog.value = PkGuessFragment::class.java
        val guess = RoomDialogs.shown(room, PkGuessFragment::class.java)!!
        ScreensHost.idleUntil { server.saw("live/pk/guess/queryGuessInfo") }
        assertTrue(server.saw("live/pk/guess/queryGuessInfo"))

        guess.requireView().findViewById<View>(R.id.iv_guess_red).performClick()
        assertEquals("正在获取最新赔率", ShadowToast.getTextOfLatestToast())
        guess.requireView().findViewById<View>(R.id.iv_meng_role).performClick()
        assertTrue(RoomDialogs.shown(room, PkGuessRuleFragment::class.java)!!.isVisible)
        assertFalse(server.saw("live/pk/guess/saveGuess"))
    }
}
