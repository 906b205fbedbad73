/*
 * Shows the treasure box panel as a dialog over a bare activity and waits until it has asked for
 * the online treasure list. It then posts a box list into the activity-scoped view model, as that
 * request would, and reads each row's value label. The list reaches the panel only through that
 * view model's LiveData, so the test drives the countdown and the labels by itself.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.bean.beans.TreasureBox
import com.veldalin.lingmeng.common.bean.beans.TreasureBoxInfo
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.viewmodel.TreasureBoxViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The online treasure boxes: the panel asks for them, and from their answer a box still counting
 * shows its time left and turns claimable when it runs out, while an uncounted one waits.
 */
@RunWith(RobolectricTestRunner::class)
class TreasureBoxFragmentTest {

    /**
     * server.saw(path) is how the test checks that the panel's request actually went out.
     */
    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun countingBoxTurnsClaimableWhenItsTimeRunsOut() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TreasureBoxFragment.newInstance()
        fragment.show(activity.supportFragmentManager, "TreasureBoxFragment")
        // Showing a dialog fragment commits asynchronously, so the main looper has to run until
        // the request shows up; the assert then fails the test if the wait gave up.
        ScreensHost.idleUntil { server.saw("user/moecoin/task/onlineTreasure") }
        assertTrue(server.saw("user/moecoin/task/onlineTreasure"))

        // This reaches the panel only if the fragment scopes the view model to its activity. The
        // three boxes cover a counting one with ttl 2, one with no ttl and one already received.
        ViewModelProviders.of(activity).get(TreasureBoxViewModel::class.java).mTreasureBoxInfo.value = TreasureBoxInfo(
                treasureList = listOf(TreasureBox(status = "NotFinish", ttl = 2), TreasureBox(status = "NotFinish"),
                        TreasureBox(status = "Received", awardName = "金币")))
        val boxes = fragment.requireView().findViewById<RecyclerView>(R.id.rv_online_box)
        val label = { i: Int -> boxes.getChildAt(i)?.findViewById<TextView>(R.id.tv_value)?.text?.toString() }
        // Row 2 existing means the adapter has bound all three boxes.
        ScreensHost.idleUntil { label(2) != null }
        // With ttl 2 the label reads 00:02; the box without ttl shows 等待中, and the received box
        // shows its awardName.
        assertEquals(listOf("00:02", "等待中", "金币"), (0..2).map(label))
        // Idling advances the looper's clock, so the two-second countdown ends and row 0 switches
        // to 可领取.
        ScreensHost.idleUntil { label(0) == "可领取" }
        assertEquals("可领取", label(0))
    }
}
