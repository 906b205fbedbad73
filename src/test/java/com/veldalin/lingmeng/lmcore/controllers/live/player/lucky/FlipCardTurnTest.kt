/*
 * Opens the flip-card dialog in a room and drives the FlipCardsViewModel taken from the room by
 * hand: final status, config and card list are set as the answers would set them.
 * isStartFlipCardQuesting is read as "a card is turning". The test taps the first card and waits
 * for its turn to end. It then checks that a tap on the second card is held off and that a later
 * tap, after the clock has moved on, is taken and sends turnCard.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.bean.beans.FlipCardExplainItemInfo
import com.veldalin.lingmeng.common.bean.beans.FlipCardExplainResult
import com.veldalin.lingmeng.common.bean.beans.FlipCardPic
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.viewmodel.FlipCardsViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Flip cards in the room: while a turned card flips over, taps on the other cards are held off. */
@RunWith(RobolectricTestRunner::class)
class FlipCardTurnTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun otherCardsWaitUntilTheFlipEnds() {
        val room = RoomDialogs.enterRoom()
        // The flag is set before the dialog opens, so the dialog reads false when it starts.
        SessionUtils.setNeedShowFlipCardDialog(false)
        room.viewModel.showDialog.value = FlipCardsDialogFragment::class.java
        val page = RoomDialogs.shown(room, FlipCardsDialogFragment::class.java)!!.requireView()
        val model = ViewModelProviders.of(room).get(FlipCardsViewModel::class.java)
        // The model's own loading must reach finalStatus true before the values below are written,
        // or that loading could land on top of them.
        ScreensHost.idleUntil { model.finalStatus.value == true }
        // mGetConfigSuccess, together with an open config that has one picture pair, is the state
        // in which cards can be tapped.
        model.mGetConfigSuccess = true
        model.configResult.value = FlipCardExplainResult().apply { open = true; pics = arrayListOf(FlipCardPic("b", "f")) }
        val turning = { model.isStartFlipCardQuesting.value == true }

        // The first tap has to start a turn at once, which is read straight after the click.
        page.findViewById<View>(R.id.fcgvFlipCardFirst).performClick()
        assertTrue(turning())
        // The first turn has to end before the card info is given and the second card is tapped.
        ScreensHost.idleUntil { !turning() }
        model.cardConfigResult.value = arrayListOf(FlipCardExplainItemInfo(1, "金币"))
        page.findViewById<View>(R.id.fcgvFlipCardSecond).performClick()
        // Still false right after the second tap, even though the first turn has ended.
        assertFalse(turning())

        // Advances the main looper by a second, so the first card's flip has fully run before the
        // retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(500) // a second tap within half a second is dropped
        page.findViewById<View>(R.id.fcgvFlipCardSecond).performClick()
        assertTrue(turning())
        // The accepted tap is what sends the turn request.
        assertTrue(server.saw("live/room/card/turnCard"))
    }
}
