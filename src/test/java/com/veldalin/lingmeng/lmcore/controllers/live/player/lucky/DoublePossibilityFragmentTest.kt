/*
 * Opens the lucky wheel in a room by setting luckyPanView, then drives it through the
 * LuckyPanViewModel taken from the room activity. The first test taps the double button once
 * before and once after a double card arrives in luckCardsData. The second test feeds a spin
 * result and then the stop flag, and checks both the result dialog and that the flag has been
 * consumed.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.bean.beans.RotateResult
import com.veldalin.lingmeng.common.bean.beans.SingleLuckyCard
import com.veldalin.lingmeng.common.bean.beans.SingleResultLuckyPan
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.viewmodel.LuckyPanViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The lucky wheel in the room: "double" without a double card says so and opens nothing, with
 * one it opens the double-chance panel; a spin's result, once the wheel has stopped, is shown.
 */
@RunWith(RobolectricTestRunner::class)
class DoublePossibilityFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun doubleNeedsACardAndThenOpensItsPanel() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.luckyPanView.value = true
        // The same double view is tapped both times, before and after the card arrives.
        val double = RoomDialogs.shown(room, LuckyPanFragment::class.java)!!.requireView().findViewById<View>(R.id.tv_double)
        double.performClick()
        // With no card, a toast with the no-card string is the only response.
        assertEquals(room.getString(R.string.no_double_card_attention), ShadowToast.getTextOfLatestToast())
        // The double panel is looked for among each LuckyPanFragment's child fragments, since it
        // would open inside the wheel and not in the room.
        assertTrue(room.supportFragmentManager.fragments.none { it is LuckyPanFragment && it.childFragmentManager.fragments.any { f -> f is DoublePossibilityFragment } })

        // A single card entry with num 2 is enough for the double button to open its panel.
        ViewModelProviders.of(room).get(LuckyPanViewModel::class.java).luckCardsData.value = listOf(SingleLuckyCard().apply { num = 2 })
        Thread.sleep(500) // a second tap within half a second is dropped
        double.performClick()
        val panel = RoomDialogs.shown(room, DoublePossibilityFragment::class.java)!!
        // The panel's title text confirms that its view has been bound, not just added.
        assertTrue(ScreensHost.waitForText(panel.requireView(), "双倍概率特权"))
    }

    @Test
    fun stoppedSpinShowsItsAward() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.luckyPanView.value = true
        RoomDialogs.shown(room, LuckyPanFragment::class.java)!!
        val model = ViewModelProviders.of(room).get(LuckyPanViewModel::class.java)
        // The result is set before the stop flag, so the dialog already has an award to show when
        // the flag arrives.
        model.rotateResultData.value = RotateResult().apply { awards = listOf(SingleResultLuckyPan().apply { awardName = "金币" }) }
        // showResuleData true is the signal that the wheel has stopped.
        model.showResuleData.value = true
        val result = RoomDialogs.shown(room, RotateResultFragment::class.java)!!
        assertTrue(ScreensHost.waitForText(result.requireView(), "金币"))
        // After the dialog opens, the flag reads null: the stop signal is consumed, so the same
        // stop does not show the result again.
        assertNull(model.showResuleData.value)
    }
}
