/*
 * Each test enters room 1001 through RoomDialogs.enterRoom and drives one path. The paths are: a
 * chat-room text message passed to MessageProcessor.dispatch, a flag on the room's view model,
 * entry data carrying treasure boxes, or a send result on the gift panel's view model. Each test
 * then checks the text of the view that opened, or polls until the expected path is recorded by
 * the server.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.bean.beans.PlayerBoxBean
import com.veldalin.lingmeng.common.bean.beans.SendGiftResult
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.CloseDownFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.WarnAnthorFragment
import com.veldalin.lingmeng.lmcore.viewmodel.SendGiftViewModel
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What the room opens for the riddle award message, the anchor warning and close-down views, the
 * treasure boxes its entry brings and a scratch-card gift sent from the gift panel.
 */
@RunWith(RobolectricTestRunner::class)
class RoomRewardsAndManagingTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun riddleAwardMessageShowsTheAward() {
        val room = RoomDialogs.enterRoom()
        // Builds a chat-room message for "U1001" whose text is JSON with msgType RiddleAward. Its
        // word, gift name and count feed the award view.
        MessageProcessor.dispatch(Message.obtain("U1001", Conversation.ConversationType.CHATROOM, TextMessage.obtain(
                """{"msgType":"RiddleAward","data":{"riddleAwardWord":"Moon","riddleAwardName":"Rose","riddleAwardCount":3}}""")))
        val award = RoomDialogs.shown(room, WordGuessAwardFragment::class.java)!!.requireView()
        // The gift name and count are joined on two lines with an X before the count: Rose and 3
        // give "Rose\nX3".
        assertTrue(ScreensHost.waitForText(award, "Rose\nX3"))
        // The riddle's word goes into tv_content as given.
        assertEquals("Moon", award.findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun warnAnchorViewSendsTheWarning() {
        val room = RoomDialogs.enterRoom()
        // Setting warnAuthorView to true opens WarnAnthorFragment.
        room.viewModel.warnAuthorView.value = true
        val warn = RoomDialogs.shown(room, WarnAnthorFragment::class.java)!!.requireView()
        // The warning text is entered before btn_certain is tapped.
        warn.findViewById<EditText>(R.id.et).setText("Mind the rules")
        warn.findViewById<View>(R.id.btn_certain).performClick()
        // Polls until the warning path is recorded, then asserts the same check so a timeout fails
        // the test.
        ScreensHost.idleUntil { server.saw("program/warningAnchor") }
        assertTrue(server.saw("program/warningAnchor"))
    }

    @Test
    fun closeViewOpensTheCloseDownOfThisRoom() {
        val room = RoomDialogs.enterRoom()
        // Setting closeView to true opens CloseDownFragment.
        room.viewModel.closeView.value = true
        // closeDown_normal is the button that sends the close-down request for this room.
        RoomDialogs.shown(room, CloseDownFragment::class.java)!!.requireView().findViewById<View>(R.id.closeDown_normal).performClick()
        ScreensHost.idleUntil { server.saw("program/forceStopLiving") }
        assertTrue(server.saw("program/forceStopLiving"))
    }

    @Test
    fun entryTreasureBoxCountsDownAndItsTapAsksForTheBox() {
        val room = RoomDialogs.enterRoom()
        // This writes loginSuccessData on room.viewModel. RoomDialogs.enterRoom wrote it on
        // mVideoViewModel, so the boxes arrive through a separate entry.
        room.viewModel.loginSuccessData.value = UserEnterRoomRespDto().apply {
            user = UserInfo()
            // One box: id 3, 60 seconds counting down, 120 seconds of existence.
            treasureBoxes = arrayListOf(PlayerBoxBean().apply { boxId = 3; seconds = 60; existSeconds = 120 })
        }
        val chest = room.findViewById<View>(R.id.chestGroupView)
        ScreensHost.idleUntil { chest.isShown }
        assertTrue(chest.isShown)
        // Only checks that the countdown text is not empty; its exact value is not checked.
        assertNotNull(chest.findViewById<TextView>(R.id.tvChestTime).text.toString().takeIf { it.isNotEmpty() })
        // A tap on the chest group is what asks the server for the box.
        chest.performClick()
        ScreensHost.idleUntil { server.saw("live/room/interact/robTreasureBox") }
        assertTrue(server.saw("live/room/interact/robTreasureBox"))
    }

    @Test
    fun scratchCardGiftShowsTheCardToScratch() {
        val room = RoomDialogs.enterRoom()
        // tv_action_gift opens the gift panel.
        room.findViewById<View>(R.id.tv_action_gift).performClick()
        val panel = RoomDialogs.shown(room, SendGiftFragment::class.java)!!
        // Writes a result with scratchCard true on the panel's own SendGiftViewModel, which opens
        // the scratch card instead of finishing quietly.
        ViewModelProviders.of(panel).get(SendGiftViewModel::class.java).sendGiftSuccess.value =
                SendGiftResult(scratchCard = true, awardBean = 88, maxBean = 5000)
        val card = RoomDialogs.shown(room, ScratchCardDialogFragment::class.java)!!.requireView()
        // awardBean 88 shows as the text "88".
        assertEquals("88", card.findViewById<TextView>(R.id.tvAwardContent).text.toString())
        // maxBean 5000 shows as the text "5000".
        assertEquals("5000", card.findViewById<TextView>(R.id.tvGiftScratchContent).text.toString())
    }
}
