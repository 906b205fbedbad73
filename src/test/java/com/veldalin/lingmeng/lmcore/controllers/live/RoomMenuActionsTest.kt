/*
 * Enters the room through RoomDialogs.enterRoom() while NoAnswerServer points every request at a
 * local socket that closes it unanswered. tapMenu then replaces the more panel's data with a
 * one-item menu, opens the panel, lays out its list and taps the first row. Each test finds what
 * the tap opened with RoomDialogs.shown. The rule's before() starts ScreensHost and points the
 * URLs before any test body runs.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.MenuActionType
import com.veldalin.lingmeng.common.bean.beans.NewMenuActionItem
import com.veldalin.lingmeng.common.bean.beans.NewMenuBean
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.controllers.live.player.NewUserMoreActionDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.WebGameFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.NewLuckyBagDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.ReportPullBlackFragment
import com.veldalin.lingmeng.lmcore.controllers.welfare.WelfareDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.NewUserMoreActionViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * What an item of the room's more panel opens: the panel hands the tapped item to the room.
 */
@RunWith(RobolectricTestRunner::class)
class RoomMenuActionsTest {

    @get:Rule
    val server = NoAnswerServer()

    /** Enters the room, opens its more panel listing [item] and taps the item. */
    private fun tapMenu(item: NewMenuActionItem): PlayerActivity {
        val room = RoomDialogs.enterRoom()
        // A single inner list holding only [item], so the row tapped at child 0 below is that
        // item.
        ViewModelProviders.of(room).get(NewUserMoreActionViewModel::class.java).result.value = NewMenuBean(baseMenuItems = listOf(listOf(item)))
        room.findViewById<View>(R.id.tv_action_more).performClick()
        val list = RoomDialogs.shown(room, NewUserMoreActionDialogFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.rvBasicList)
        // The list creates its rows only on layout, so it is measured and laid out 600 by 200
        // before its first child is clicked.
        list.measure(0, 0)
        list.layout(0, 0, 600, 200)
        list.getChildAt(0).performClick()
        // Idling the main looper runs the work posted by the tap before the caller looks for the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle()
        return room
    }

    @Test
    fun luckyBagOpensTheLuckyBag() {
        assertNotNull(RoomDialogs.shown(tapMenu(NewMenuActionItem(MenuActionType.LUCKY_BAG, "福袋")), NewLuckyBagDialogFragment::class.java))
    }

    /** The report sheet is for the room's anchor (7), as a live-room report. */
    @Test
    fun reportOpensTheReportSheetForTheAnchor() {
        val sheet = RoomDialogs.shown(tapMenu(NewMenuActionItem(MenuActionType.REPORT, "举报")), ReportPullBlackFragment::class.java)!!
        // getInt returns 0 for an absent key, so a missing argument fails both checks instead of
        // passing.
        assertEquals(7, sheet.requireArguments().getInt(IntentParamKey.USER_ID.name))
        assertEquals(1, sheet.requireArguments().getInt(IntentParamKey.TYPE.name))
    }

    @Test
    fun moeCoinTaskOpensTheTaskCentre() {
        assertNotNull(RoomDialogs.shown(tapMenu(NewMenuActionItem(MenuActionType.MOECOINTASK, "任务")), WelfareDialogFragment::class.java))
    }

    @Test
    fun kingWarOpensItsGame() {
        val room = tapMenu(NewMenuActionItem(MenuActionType.KINGWAR, "阵营保卫战", itemUrl = "http://localhost/kingwar"))
        // The itemUrl of the menu item is expected unchanged as the game fragment's "gameUrl"
        // argument.
        assertEquals("http://localhost/kingwar", RoomDialogs.shown(room, WebGameFragment::class.java)!!.requireArguments().getString("gameUrl"))
    }

    /** The game's close prompt: 再玩一会 keeps the game open, 残忍离开 closes it. */
    @Test
    fun kingWarsClosePromptKeepsOrLeavesTheGameAsLabelled() {
        val room = tapMenu(NewMenuActionItem(MenuActionType.KINGWAR, "阵营保卫战", itemUrl = "http://localhost/kingwar"))
        // Each call clicks the game's root view to bring up a new close prompt and returns the
        // given button of the latest dialog.
        val closePrompt = { button: Int ->
            RoomDialogs.shown(room, WebGameFragment::class.java)!!.requireView().findViewById<View>(R.id.fl_root).performClick()
            ShadowDialog.getLatestDialog().findViewById<TextView>(button)
        }
        closePrompt(R.id.tvNewAlertBtnRight).also { assertEquals("再玩一会", it.text.toString()) }.performClick()
        // The clock moves on one second, then idleUntil gets a condition that is never true, so it
        // only runs up to its 500 limit; this leaves time for any delayed close before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ScreensHost.idleUntil(500) { false }
        assertNotNull(RoomDialogs.shown(room, WebGameFragment::class.java))

        closePrompt(R.id.tvNewAlertBtnCancel).also { assertEquals("残忍离开", it.text.toString()) }.performClick()
        // The fragment may be removed after the tap, so the test waits for it to be gone before
        // asserting.
        ScreensHost.idleUntil { room.supportFragmentManager.fragments.none { it is WebGameFragment } }
        assertTrue(room.supportFragmentManager.fragments.none { it is WebGameFragment })
    }

    /** A viewer not in chat mode enters it. */
    @Test
    fun chatModeEntersChatMode() {
        // chatModeState on the room's own view model must read true after the tap.
        assertEquals(true, tapMenu(NewMenuActionItem(MenuActionType.CHATMODE_NEW, "聊天模式")).viewModel.chatModeState.value)
    }
}
