package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.widgets.ActionBean
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The plane game, which the room embeds instead of showing as a dialog: when its page asks to
 * close, the game leaves the room and its place is hidden, so the next pick opens it afresh.
 */
@RunWith(RobolectricTestRunner::class)
class PlaneGameCloseTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun closedPlaneGameLeavesTheRoom() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.openGame.value = SingleGame(gameCode = "PlaneGame", gameUrl = "about:blank")
        val game = RoomDialogs.shown(room, WebGameFragment::class.java)!!
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.fl_h5).visibility)

        game.performAction(ActionBean().apply { action = "closeTurntable" })
        ScreensHost.idleUntil { room.supportFragmentManager.findFragmentByTag(WebGameFragment.javaClass.name) == null }
        assertNull(room.supportFragmentManager.findFragmentByTag(WebGameFragment.javaClass.name))
        assertEquals(View.GONE, room.findViewById<View>(R.id.fl_h5).visibility)
    }
}
