/*
 * The dialog and the test share one PlayerViewModel through the host activity. The test fills
 * loginSuccessData with two games, shows GameDialogFragment, taps the second row, and then reads
 * openGame from that same instance.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The room's game list: it lists the games of the room's login answer, and a tap on the egg game
 * hands it to the room to open, marked as chosen from the list, and closes the list.
 */
@RunWith(RobolectricTestRunner::class)
class GameDialogFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun listHandsTheTappedGameToTheRoom() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The model is scoped to the activity, so the dialog gets this very instance when it asks
        // its activity for PlayerViewModel.
        val room = ViewModelProviders.of(activity).get(PlayerViewModel::class.java)
        val egg = SingleGame(gameCode = "Egg")
        room.loginSuccessData.value = UserEnterRoomRespDto().apply { gameList = listOf(SingleGame(gameCode = "FactoryCar"), egg) }
        val fragment = GameDialogFragment()
        fragment.show(activity.supportFragmentManager, "GameDialogFragment")
        // This is a lambda because the view exists only after the show transaction has run.
        val list = { fragment.requireView().findViewById<RecyclerView>(R.id.rv_list) }
        // The rows appear only after layout, so the wait checks both that the view exists and that
        // there are two rows.
        ScreensHost.idleUntil { fragment.view != null && list().childCount == 2 }
        assertEquals(2, list().childCount)

        // Row 1 is egg; assertSame checks that this very object is handed to the room, and its
        // clickType is set on it.
        list().getChildAt(1).performClick()
        ScreensHost.idleUntil { !fragment.isAdded }
        assertSame(egg, room.openGame.value)
        assertEquals("GameList", egg.clickType)
        assertFalse(fragment.isAdded)
    }
}
