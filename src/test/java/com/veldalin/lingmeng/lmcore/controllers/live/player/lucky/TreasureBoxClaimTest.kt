/*
 * Opens the treasure box panel through the room's showDialog, then drives the TreasureBoxViewModel
 * read from the room in two steps. First a box list makes the panel bind a cell, and a tap on that
 * cell sends the claim request. Then an award is set, which opens TreasureBoxAwardDialog with the
 * award text and its confirm button.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.bean.beans.TreasureAward
import com.veldalin.lingmeng.common.bean.beans.TreasureBox
import com.veldalin.lingmeng.common.bean.beans.TreasureBoxInfo
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.viewmodel.TreasureBoxViewModel
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The room's online treasure boxes: a tap on a claimable box claims it, and its award is shown. */
@RunWith(RobolectricTestRunner::class)
class TreasureBoxClaimTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun claimedBoxShowsItsAward() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.showDialog.value = TreasureBoxFragment::class.java
        val panel = RoomDialogs.shown(room, TreasureBoxFragment::class.java)!!
        val model = ViewModelProviders.of(room).get(TreasureBoxViewModel::class.java)
        // One box with status NotReceive, which is the claimable state, and code T1.
        model.mTreasureBoxInfo.value = TreasureBoxInfo(treasureList = listOf(TreasureBox(status = "NotReceive", treasureCode = "T1")))
        val boxes = panel.requireView().findViewById<RecyclerView>(R.id.rv_online_box)
        // The RecyclerView lays out its cells after the LiveData change, so the first child has to
        // exist before it is tapped.
        ScreensHost.idleUntil { boxes.getChildAt(0) != null }
        boxes.getChildAt(0).performClick()
        ScreensHost.idleUntil { server.saw("user/moecoin/task/saveOnlineTreasure") }
        assertTrue(server.saw("user/moecoin/task/saveOnlineTreasure"))

        // The award is set directly, as the claim's answer would set it, since the server gives
        // none.
        model.mTreasureBoxAward.value = TreasureAward(awardName = "金币*10")
        val award = RoomDialogs.shown(room, TreasureBoxAwardDialog::class.java)!!.requireView()
        assertTrue(ScreensHost.waitForText(award, "金币*10"))
        // shownTexts collects the dialog's visible texts, and the confirm button's text has to be
        // among them.
        assertTrue("我知道了" in ScreensHost.shownTexts(award))
    }
}
