/*
 * Enters a room, opens the props panel by setting the room view model's showDialog to the panel's
 * class, checks that the panel is visible, then idles the app until the rule's server has recorded
 * a request to the PK prop-info path.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.pk

import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The PK props panel opened from the room: it shows and asks for the room's props. */
@RunWith(RobolectricTestRunner::class)
class PKMagicWaterDialogTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun propsPanelAsksForTheProps() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.showDialog.value = PKMagicWaterDialog::class.java
        assertTrue(RoomDialogs.shown(room, PKMagicWaterDialog::class.java)!!.isVisible)
        // The wait is checked again by the assertion on the next line, so the test fails rather
        // than passing quietly if the wait ends without the request.
        ScreensHost.idleUntil { server.saw("live/room/consume/pkPropInfo") }
        assertTrue(server.saw("live/room/consume/pkPropInfo"))
    }
}
