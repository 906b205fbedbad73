/*
 * Opens the wheel in a room, taps its record button, and checks that PrizeRecordDialogFragment
 * asks for the wheel's history. With the request left unanswered, the dialog is expected to show
 * its retry text.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.view.View
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lucky wheel's record, opened from the wheel in the room: its history fails and it offers a retry. */
@RunWith(RobolectricTestRunner::class)
class PrizeRecordDialogFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun recordAsksForTheHistoryAndOffersARetry() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.luckyPanView.value = true
        // tv_record is the wheel's record button, so the record dialog is opened from the wheel,
        // not from the room.
        RoomDialogs.shown(room, LuckyPanFragment::class.java)!!.requireView().findViewById<View>(R.id.tv_record).performClick()
        val record = RoomDialogs.shown(room, PrizeRecordDialogFragment::class.java)!!
        assertTrue(ScreensHost.waitForText(record.requireView(), "网络或者其他异常，点击重试~！"))
        // This is checked only after the retry text has appeared, by which time the history
        // request has been recorded.
        assertTrue(server.saw("user/moecoin/bigwheel/rotateHis"))
    }
}
