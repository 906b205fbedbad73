package com.veldalin.lingmeng.lmcore.controllers.live.game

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

/**
 * The luxury car factory opened from the room: "auto upgrade" opens its choice and asks for the
 * auto-upgrade options, and "cards" opens the card list and asks for the cards.
 */
@RunWith(RobolectricTestRunner::class)
class CarAutoChooseFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun autoUpgradeAndCardsOpenTheirPanels() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.showDialog.value = LuxuryCarFactoryFragment::class.java
        val factory = RoomDialogs.shown(room, LuxuryCarFactoryFragment::class.java)!!.requireView()

        factory.findViewById<View>(R.id.iv_car_auto).performClick()
        assertTrue(RoomDialogs.shown(room, CarAutoChooseFragment::class.java)!!.isVisible)
        ScreensHost.idleUntil { server.saw("live/game/factorycar/auto") }
        assertTrue(server.saw("live/game/factorycar/auto"))

        factory.findViewById<View>(R.id.iv_card_upgrade).performClick()
        assertTrue(RoomDialogs.shown(room, CardListFragment::class.java)!!.isVisible)
        ScreensHost.idleUntil { server.saw("live/game/factorycar/card") }
        assertTrue(server.saw("live/game/factorycar/card"))
    }
}
