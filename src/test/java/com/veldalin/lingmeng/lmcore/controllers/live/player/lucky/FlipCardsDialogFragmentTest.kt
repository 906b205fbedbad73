package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.view.View
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Flip cards opened from the room with no server answering: it tells that its settings did not
 * come, the bottom cards stay shut while the anchor has not opened flipping, and the history
 * button shows the reward history.
 */
@RunWith(RobolectricTestRunner::class)
class FlipCardsDialogFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun failedSettingsAreToldAndTheHistoryShows() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.showDialog.value = FlipCardsDialogFragment::class.java
        val page = RoomDialogs.shown(room, FlipCardsDialogFragment::class.java)!!.requireView()
        ScreensHost.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("网络异常,获取配置信息失败!", ShadowToast.getTextOfLatestToast())

        page.findViewById<View>(R.id.tvFlipCardCoreBottomLook).performClick()
        assertEquals("主播暂未开启翻牌", ShadowToast.getTextOfLatestToast())
        page.findViewById<View>(R.id.ivFlipCardCoreHistory).performClick()
        assertTrue(ScreensHost.waitForText(page, "我的奖励"))
        assertTrue("日期" in ScreensHost.shownTexts(page))
    }
}
