/*
 * Each test enters a room with RoomDialogs.enterRoom and triggers a feature from outside: a runway
 * message inside the enter-room answer, a game posted on openGame, or a tap in the anchor's
 * more-settings panel. The results are read from the room's views, from its fragment manager, or
 * from the paths server.saw recorded. Where a request gets no answer, the test posts the request's
 * result itself into the view model LiveData that the request would fill.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.EggBaseBean
import com.veldalin.lingmeng.common.bean.beans.RunWayMessage
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment.DinosaurFragment
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.controllers.live.player.WebGameFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro.CreateConnectMicroFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro.CreatePkFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.zego.PublishMoreSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Room features that the room's entry, panels and games ask for: the runway message the entry
 * brings, the egg game and the anchor's connect-mic.
 */
@RunWith(RobolectricTestRunner::class)
class RoomFeaturesTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun runwayMessageBroughtByTheEntryPlaysAndPricesTheRunwayForTheGiftPanel() {
        val room = RoomDialogs.enterRoom()
        // Cached on the runway for a minute, of which half a second is left.
        val line = """{"textTpl":"Big gift on the runway","textParams":{},"styleParams":[],"context":{"cacheIt":true,"seconds":60,"cacheValue":520000,""" +
                """"cacheStartTime":${System.currentTimeMillis() - 59_500}}}"""
        // Posting loginSuccessData stands for the enter-room answer. The runway message is parsed
        // from it right away, as the cacheValue assert just after shows.
        room.mVideoViewModel!!.loginSuccessData.value = UserEnterRoomRespDto().apply {
            user = UserInfo(); runway = RunWayMessage().apply { message = line }
        }
        // cacheValue 520000 comes from the message's context and is kept as currentRunwayCache,
        // the value the gift panel uses for the runway.
        assertEquals(520000L, room.liveViewManager.currentRunwayCache?.cacheValue)
        val runway = room.findViewById<View>(R.id.liveRunwayView)
        // isShown is true only when the view and all its parents are visible.
        ScreensHost.idleUntil { runway.isShown }
        // Idles 20 ms more before reading the text, still well inside the half second the cache
        // has left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        assertEquals("Big gift on the runway", runway.findViewById<TextView>(R.id.runwayMessageText).text.toString())
    }

    @Test
    fun eggGameLoadsItsInfoThenOpensTheEggGame() {
        val room = RoomDialogs.enterRoom()
        // An egg game with transToRoot SwitchList must make the room request the egg info and must
        // not open a web game, as the next asserts check.
        room.viewModel.openGame.value = SingleGame(BusiConstant.GameType.egg, transToRoot = "SwitchList")
        ScreensHost.idleUntil { server.saw("live/game/egg/info") }
        assertTrue(server.saw("live/game/egg/info"))
        assertTrue(room.supportFragmentManager.fragments.none { it is WebGameFragment })
        // Posting 30 beans to showEggDialog stands for the egg info result and is what brings up
        // DinosaurFragment.
        room.viewModel.showEggDialog.value = EggBaseBean(beans = 30)
        assertNotNull(RoomDialogs.shown(room, DinosaurFragment::class.java))
    }

    @Test
    fun anchorsConnectMicTapOpensTheConnectMicDialog() {
        val room = RoomDialogs.enterRoom()
        // ANCHOR_MORE_SETTING with true opens the anchor's more-settings panel, whose rows the
        // tests below tap.
        room.viewModel.actionBeanData.value = BottomActionBean("ANCHOR_MORE_SETTING", true)
        RoomDialogs.shown(room, PublishMoreSettingFragment::class.java)!!.requireView()
                .findViewById<View>(R.id.rl_contact_each_other).performClick()
        assertNotNull(RoomDialogs.shown(room, CreateConnectMicroFragment::class.java))
        // Opening the connect-mic dialog is expected to query the mic info.
        ScreensHost.idleUntil { server.saw("live/room/mic/queryMicInfo") }
        assertTrue(server.saw("live/room/mic/queryMicInfo"))
    }

    @Test
    fun anchorsPkTapOpensThePkDialog() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.actionBeanData.value = BottomActionBean("ANCHOR_MORE_SETTING", true)
        RoomDialogs.shown(room, PublishMoreSettingFragment::class.java)!!.requireView()
                .findViewById<View>(R.id.rl_pk).performClick()
        assertNotNull(RoomDialogs.shown(room, CreatePkFragment::class.java))
    }
}
