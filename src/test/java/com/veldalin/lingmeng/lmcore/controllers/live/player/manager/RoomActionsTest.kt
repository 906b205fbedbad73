/*
 * Enters a room through RoomDialogs and drives it by setting the room's view model LiveData or by
 * clicking views, then uses RoomDialogs.shown to check which dialog fragment came up. The third
 * test opens the connect-mic creation dialog and taps its middle slot. It then delivers an anchor
 * the way a search result comes back, as a new intent to the running PlayerActivity, and reads the
 * anchor back from that slot.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import android.content.Intent
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.veldalin.lingmeng.common.bean.beans.AnchorBasicInfo
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.InviteAnchorView
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro.CreateConnectMicroFragment
import com.veldalin.lingmeng.lmcore.controllers.live.game.LuxuryCarFactoryFragment
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.LuckyPanFragment
import com.veldalin.lingmeng.lmcore.controllers.welfare.WelfareDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What the room opens for the actions its panels post: a menu action (the lucky pan's task
 * center) and a game picked from the game list.
 */
@RunWith(RobolectricTestRunner::class)
class RoomActionsTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun luckyPansTaskCenterOpensTheWelfareCenter() {
        val room = RoomDialogs.enterRoom()
        // Setting luckyPanView to true is what shows LuckyPanFragment; the !! on the next line
        // relies on it being shown right away.
        room.viewModel.luckyPanView.value = true
        RoomDialogs.shown(room, LuckyPanFragment::class.java)!!.requireView().findViewById<TextView>(R.id.tv_mount).performClick()
        assertNotNull(RoomDialogs.shown(room, WelfareDialogFragment::class.java))
    }

    @Test
    fun pickedFactoryCarGameOpensItsNativeDialog() {
        val room = RoomDialogs.enterRoom()
        // openGame carries the game picked from the list; for FactoryCar the room shows
        // LuxuryCarFactoryFragment.
        room.viewModel.openGame.value = SingleGame(BusiConstant.GameType.FactoryCar)
        assertNotNull(RoomDialogs.shown(room, LuxuryCarFactoryFragment::class.java))
    }

    @Test
    fun anchorPickedInTheSearchFillsTheOpenConnectMicSlot() {
        val room = RoomDialogs.enterRoom()
        room.liveViewManager.mDialogManager.openCreateConnectMicroFragment()
        val create = RoomDialogs.shown(room, CreateConnectMicroFragment::class.java)!!
        val middle = create.requireView().findViewById<InviteAnchorView>(R.id.iav_middle)
        // The slot is tapped before the result arrives, since the test expects the picked anchor
        // to fill the slot tapped.
        middle.performClick()
        val picked = AnchorBasicInfo().apply { programId = 2002 }
        // callActivityOnNewIntent calls the room's onNewIntent directly, and the anchor travels
        // under the CONNECT_MICRO extra key.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(room,
                Intent(room, PlayerActivity::class.java).putExtra(BusiConstant.AnchorSearch.CONNECT_MICRO, picked))
        // Reading programId 2002 back from the slot shows that the extra reached the slot the test
        // tapped.
        assertEquals(2002, middle.getAnchor()?.programId)
    }
}
