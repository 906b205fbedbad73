/*
 * The tests enter a room through RoomDialogs.enterRoom() and then set a LiveData value or call a
 * shared utility. They check either the request paths recorded by the server rule or the dialogs
 * and views the room shows. openGiftPanel opens the gift panel by clicking the room's own gift
 * button, as a viewer would. ScreensHost.idleUntil loops until its condition holds, and the
 * asserts after it repeat each condition so that a failure names the part that did not happen.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.common.bean.beans.EggBaseBean
import com.veldalin.lingmeng.common.bean.beans.OneYuanInfo
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmapp.controllers.login.GuideLoginActivity
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment.DinosaurFragment
import com.veldalin.lingmeng.lmcore.controllers.live.online.NewOnlineDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.controllers.live.player.SendGiftFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.OneYuanDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure.SnatchTreasureDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.FirstRechargeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What the room does with the values its dialogs, games and private chat set: a purchase or award
 * refreshes the viewer's info and the open gift panel, the gift panel's first-recharge entry opens
 * the one-yuan offer the room asked for on entry, the private chat's guard touch opens the guard
 * list, and a guest's tap in a game asks for the login.
 */
@RunWith(RobolectricTestRunner::class)
class RoomValuesTest {

    /**
     * Unlike the room-start tests, these tests read the server's requests list and call saw on it.
     */
    @get:Rule
    val server = NoAnswerServer()

    private fun openGiftPanel(room: PlayerActivity): SendGiftFragment {
        // The panel comes from the click on tv_action_gift. The `!!` on the next line fails the
        // test if no SendGiftFragment was shown.
        room.findViewById<View>(R.id.tv_action_gift).performClick()
        return RoomDialogs.shown(room, SendGiftFragment::class.java)!!
    }

    @Test
    fun refreshAllReloadsUserInfoAndTheOpenGiftPanel() {
        val room = RoomDialogs.enterRoom()
        openGiftPanel(room)
        // Waits for the panel's own first giftsInfo1 request, so that it falls inside `before` and
        // is not taken for the refresh's request.
        ScreensHost.idleUntil { server.saw("live/room/consume/giftsInfo1") }
        // Requests up to this count are skipped by drop(before), so asked only sees what the
        // refresh sent.
        val before = server.requests.size
        room.viewModel.needRefreshAll.value = true
        val asked = { path: String -> server.requests.drop(before).any { it.endsWith(path) } }
        // Waits until all three paths have been asked after the refresh; the asserts below then
        // check them one by one.
        ScreensHost.idleUntil { asked("live/room/info/refreshUser") && asked("live/room/consume/giftsInfo1") && asked("user/acct/info/beans") }
        assertTrue(asked("live/room/info/refreshUser"))
        assertTrue(asked("user/acct/info/beans"))
        assertTrue(asked("live/room/consume/giftsInfo1"))
    }

    @Test
    fun savedBalanceShowsInTheGiftPanelAndTheGames() {
        val room = RoomDialogs.enterRoom()
        val balance = openGiftPanel(room).requireView().findViewById<TextView>(R.id.tv_balance)
        SnatchTreasureDialogFragment().show(room.supportFragmentManager, "SnatchTreasureDialogFragment")
        val snatch = RoomDialogs.shown(room, SnatchTreasureDialogFragment::class.java)!!.requireView().findViewById<TextView>(R.id.btv_bottom_gift_bean)
        // A single saveBalance(1234) has to reach both the gift panel's tv_balance and the
        // snatch-treasure dialog's bean text.
        BalanceUtils.saveBalance(1234)
        // Both texts are compared with StringHelper.formatNumber(1234), not the raw "1234", so the
        // checks follow whatever format that helper applies.
        ScreensHost.idleUntil { balance.text == StringHelper.formatNumber(1234) && snatch.text == StringHelper.formatNumber(1234) }
        assertEquals(StringHelper.formatNumber(1234), balance.text.toString())
        assertEquals(StringHelper.formatNumber(1234), snatch.text.toString())
    }

    @Test
    fun giftPanelFirstRechargeOpensTheOneYuanOffer() {
        val room = RoomDialogs.enterRoom()
        val ext = { server.requests.count { it.endsWith("live/room/info/enter/ext") } }
        // Stops as soon as at least two enter/ext requests are seen. The exact assert below then
        // fails if entry sent a third.
        ScreensHost.idleUntil { ext() >= 2 }
        assertEquals(2, ext())
        val firstRecharge = ViewModelProviders.of(room).get(FirstRechargeViewModel::class.java)
        // Both the Unclaimed offer and the firstOneYuanRecharge flag are set before the panel
        // opens, so the first_recharge click sees them.
        firstRecharge.oneYuanInfo.value = OneYuanInfo(status = OneYuanInfo.Unclaimed)
        firstRecharge.firstOneYuanRecharge.value = true
        openGiftPanel(room).requireView().findViewById<View>(R.id.first_recharge).performClick()
        val offer = RoomDialogs.shown(room, OneYuanDialogFragment::class.java)!!
        assertEquals(View.VISIBLE, offer.requireView().findViewById<View>(R.id.ll_unclaimed_root).visibility)
    }

    @Test
    fun privateChatGuardTouchOpensTheGuardList() {
        val room = RoomDialogs.enterRoom()
        room.mBasePlayerViewModel!!.showGuardDialog.value = true
        val list = RoomDialogs.shown(room, NewOnlineDialogFragment::class.java)!!
        // Item 1 is the pager's second page, which is the guard list opened by showGuardDialog.
        assertEquals(1, list.requireView().findViewById<ViewPager>(R.id.vpOnlinePager).currentItem)
    }

    @Test
    fun guestsGameTapOpensTheLogin() {
        val room = RoomDialogs.enterRoom()
        DinosaurFragment.newInstance(EggBaseBean()).show(room.supportFragmentManager, "DinosaurFragment")
        val game = RoomDialogs.shown(room, DinosaurFragment::class.java)!!
        // The guest state is set after the game is already shown, so it applies only to the tap.
        SessionUtils.isRegUser = false
        // startedBy returns the intent the click started, and a null result fails the class-name
        // assert below.
        val started = ScreensHost.startedBy { game.requireView().findViewById<View>(R.id.sdv_egg_jl).performClick() }
        assertEquals(GuideLoginActivity::class.java.name, started?.component?.className)
    }
}
