/*
 * Enters a live room through RoomDialogs.enterRoom and sets the room's view-model values directly,
 * as the server's answers would. It then checks the game banner's pages, its visibility, and the
 * dialog or request a tap leads to. Each check first waits with ScreensHost.idleUntil while the
 * main looper carries the LiveData change to the views. It then asserts again, because idleUntil
 * returns on timeout without failing.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import android.view.View
import com.veldalin.lingmeng.common.ThemeTreasureStatus
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.bean.beans.GiftBookEnterAtlasInfo
import com.veldalin.lingmeng.common.bean.beans.OneYuanInfo
import com.veldalin.lingmeng.common.bean.beans.OnlineTreasureInfo
import com.veldalin.lingmeng.common.bean.beans.RoyalRechargeActVO
import com.veldalin.lingmeng.common.bean.beans.ThemeRoomTreasure
import com.veldalin.lingmeng.common.bean.beans.ThemeRoomVO
import com.veldalin.lingmeng.common.bean.beans.ThemeShowInfoVO
import com.veldalin.lingmeng.common.bean.beans.TreasureVO
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.controllers.live.player.RoyalRechargeDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.OneYuanDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.TreasureBoxFragment
import com.veldalin.lingmeng.lmcore.viewmodel.TreasureBoxViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The room's game banner (the entries of its games and offers) and the theme room's message bar.
 */
@RunWith(RobolectricTestRunner::class)
class GameBannerTest {

    /**
     * Runs as a JUnit rule around each test; the theme treasure test asks it, through saw, about
     * the claim request.
     */
    @get:Rule
    val server = NoAnswerServer()

    private fun banner(room: PlayerActivity) = room.findViewById<View>(R.id.gameBannerView)

    /** The banner's page labelled [text], once shown. */
    private fun page(room: PlayerActivity, text: String): View {
        // Pages are looked up among the pager's attached children by their banner_text, so a page
        // counts only once it is built and attached.
        val pager = room.findViewById<BGABanner>(R.id.vpGameBanner).viewPager
        val find = { pager.children.firstOrNull { it.findViewById<TextView>(R.id.banner_text).text == text } }
        ScreensHost.idleUntil { find() != null }
        // The !! throws if the page never appeared within the wait, failing the test at this
        // point.
        return find()!!
    }

    @Test
    fun entryGamesShowAndTheTreasureBoxOpensOnTap() {
        val room = RoomDialogs.enterRoom()
        // Setting loginSuccessData gives the room an entry answer with an online treasure and a
        // gift book that has an award to take.
        room.mVideoViewModel!!.loginSuccessData.value = UserEnterRoomRespDto().apply {
            user = UserInfo()
            onlineTreasure = OnlineTreasureInfo(ttl = 60)
            giftAtlasInfo = GiftBookEnterAtlasInfo().apply { isShow = true; canGettingAward = true }
        }
        val treasure = page(room, "领宝箱")
        assertEquals(View.VISIBLE, banner(room).visibility)
        // Any shown "1" under the banner counts, so the award dot is checked without naming the
        // page that carries it.
        assertTrue(ScreensHost.shownTexts(banner(room)).contains("1"))
        // the gift book's award taken: its dot goes
        room.viewModel.changeGiftBookBannerAwardStatus.value = true
        ScreensHost.idleUntil { !ScreensHost.shownTexts(banner(room)).contains("1") }
        assertTrue(!ScreensHost.shownTexts(banner(room)).contains("1"))

        // The tap on the treasure page must open TreasureBoxFragment, looked up through
        // RoomDialogs.shown.
        treasure.performClick()
        assertNotNull(RoomDialogs.shown(room, TreasureBoxFragment::class.java))
    }

    @Test
    fun nextTreasureCountsDownOnTheBannerAndGoesWhenAllAreTaken() {
        val room = RoomDialogs.enterRoom()
        // ViewModelProviders.of(room) returns the room-scoped instance, the same one the room gets
        // for this class.
        val boxes = ViewModelProviders.of(room).get(TreasureBoxViewModel::class.java)
        // The pair is 30 seconds and 2 boxes: the page's tv_time must end with 00:30 and tv_count
        // show 2.
        boxes.treasureTime.value = Pair(30L, 2)
        val treasure = page(room, "领宝箱")
        assertTrue(treasure.findViewById<TextView>(R.id.tv_time).text.endsWith("00:30"))
        assertEquals("2", treasure.findViewById<TextView>(R.id.tv_count).text.toString())

        // With the treasure closed and no other page set, the whole banner must go to GONE.
        boxes.treasureClose.value = true
        ScreensHost.idleUntil { banner(room).visibility == View.GONE }
        assertEquals(View.GONE, banner(room).visibility)
    }

    @Test
    fun royalOfferShowsWhileOnAndOpensTheRoyalRecharge() {
        val room = RoomDialogs.enterRoom()
        // showAct true with a ttl of 60 turns on the offer page labelled 贵族.
        room.viewModel.royalRechargeExt.value = RoyalRechargeActVO().apply { showAct = true; ttl = 60 }
        page(room, "贵族").performClick()
        assertNotNull(RoomDialogs.shown(room, RoyalRechargeDialogFragment::class.java))

        // A default RoyalRechargeActVO turns the offer off; with no page left, the banner goes to
        // GONE.
        room.viewModel.royalRechargeExt.value = RoyalRechargeActVO()
        ScreensHost.idleUntil { banner(room).visibility == View.GONE }
        assertEquals(View.GONE, banner(room).visibility)
    }

    @Test
    fun unpaidFirstRechargeShowsItsEntryHereAndInThePrivateChat() {
        val room = RoomDialogs.enterRoom()
        // Both oneYuanInfo and firstOneYuanRecharge are set on the first recharge view model held
        // by liveViewManager before the 首充 page is looked for.
        val firstRecharge = room.liveViewManager.mFirstRechargeViewModel!!
        firstRecharge.oneYuanInfo.value = OneYuanInfo(status = OneYuanInfo.Unclaimed)
        firstRecharge.firstOneYuanRecharge.value = true
        // mOneYuanEnable must already be true right after the two values are set, before any
        // idling.
        assertEquals(true, room.mBasePlayerViewModel!!.mOneYuanEnable.value)
        page(room, "首充").performClick()
        assertNotNull(RoomDialogs.shown(room, OneYuanDialogFragment::class.java))
    }

    @Test
    fun themeRoomsUnclaimedTreasureIsClaimedFromTheBanner() {
        val room = RoomDialogs.enterRoom()
        // An unclaimed treasure with a code gives a page labelled 可领取.
        room.viewModel.themeRoomTreasure.value = ThemeRoomTreasure(treasureVO = TreasureVO(status = ThemeTreasureStatus.NotReceive, treasureCode = "T1"))
        page(room, "可领取").performClick()
        // Only that a saveThemeTreasure request reached the server is checked, not what comes
        // back.
        ScreensHost.idleUntil { server.saw("saveThemeTreasure") }
        assertTrue(server.saw("saveThemeTreasure"))
    }

    @Test
    fun themeRoomBarScrollsTheEntryShowsPerformer() {
        val room = RoomDialogs.enterRoom()
        // baseData marks the room as a theme room not living, then themeRoomVO names the current
        // performer; the bar must show "当前表演主播" followed by that name.
        room.viewModel.baseData.value = UserEnterRoomRespBase().apply { programId = 1001; anchorId = 7; living = "False"; themeRoom = true }
        room.viewModel.themeRoomVO.value = ThemeRoomVO(themeShowInfoVO = ThemeShowInfoVO(currProgramName = "小鹿"))
        val bar = room.findViewById<View>(R.id.themeRoomMessageView)
        ScreensHost.idleUntil { ScreensHost.shownTexts(bar).contains("当前表演主播小鹿") }
        assertTrue(ScreensHost.shownTexts(bar).contains("当前表演主播小鹿"))
    }
}
