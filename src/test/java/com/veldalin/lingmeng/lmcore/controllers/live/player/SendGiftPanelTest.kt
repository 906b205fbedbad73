/*
 * Enters a player room through RoomDialogs, opens the gift panel from the room's other screens,
 * and checks which page and gift the panel shows. Those screens are the new-user ticket, the
 * buried treasure, the web game, a chat line touch and the room's giftView flag. No server
 * answers, so each test writes the panel's LiveData by hand, and it does so only after panel() has
 * found the shown SendGiftFragment. gift() builds every LiveGiftDto the tests use.
 * assertBagSelects() is shared by the two flows that should open the bag with a gift already
 * chosen.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureTopInfo
import com.veldalin.lingmeng.common.bean.beans.GiftDataDto
import com.veldalin.lingmeng.common.bean.beans.GroupInfo
import com.veldalin.lingmeng.common.bean.beans.LiveGiftDto
import com.veldalin.lingmeng.common.bean.beans.SelGiftItem
import com.veldalin.lingmeng.common.widgets.ActionBean
import com.veldalin.lingmeng.common.widgets.GiftTitleView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.buried_treasure.BuriedTreasureDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.NewUserDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.BuriedTreasureViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The room's gift panel as the room's other screens open it while no server answers; the gift
 * lists come as their answers would.
 */
@RunWith(RobolectricTestRunner::class)
class SendGiftPanelTest {

    @get:Rule
    val server = NoAnswerServer()

    /**
     * tips is derived from the name, so gift(1, "Rose") carries the explanation "Rose tips" that
     * the double-tap test looks for.
     */
    private fun gift(id: Int, name: String) = LiveGiftDto().apply { giftId = id; giftName = name; tips = "$name tips" }

    /**
     * The !! makes the test fail at this point with a NullPointerException if the panel never came
     * up.
     */
    private fun panel(room: PlayerActivity) = RoomDialogs.shown(room, SendGiftFragment::class.java)!!

    /** The panel shows its bag, and once the bag came, [giftId] selected in it. */
    private fun assertBagSelects(panel: SendGiftFragment, giftId: Int) {
        // The bag holds ids 12 and 93, so both callers' expected ids are in it: 93 for the ticket
        // and 12 for the map. Setting bagData here delivers the list the panel would otherwise
        // load.
        panel.viewModel!!.bagData.value = listOf(gift(12, "Map"), gift(93, "Ticket"))
        // Waiting for the second item's name makes sure the list is bound before the selection is
        // read.
        assertTrue(ScreensHost.waitForText(panel.requireView(), "Ticket"))
        assertEquals(View.VISIBLE, panel.requireView().findViewById<View>(R.id.bagViewPager).visibility)
        // If the panel selected nothing, selectedGift is null and the check fails for any expected
        // id.
        assertEquals(giftId, panel.selectedGift?.giftId)
    }

    @Test
    fun newUserTicketOpensTheBagWithTheTicketSelected() {
        val room = RoomDialogs.enterRoom()
        // Setting showDialog to a class asks the room to open that dialog, which is then looked up
        // by RoomDialogs.shown.
        room.viewModel.showDialog.value = NewUserDialogFragment::class.java
        // The ticket button on the new-user dialog is what leads to the bag, with the ticket (id
        // 93) selected.
        RoomDialogs.shown(room, NewUserDialogFragment::class.java)!!.requireView().findViewById<View>(R.id.ivNewUserGetTicket).performClick()
        assertBagSelects(panel(room), 93)
    }

    @Test
    fun buriedTreasureGivesFromTheBagWithItsMapSelected() {
        val room = RoomDialogs.enterRoom()
        room.liveViewManager.mDialogManager.showDialog(BuriedTreasureDialogFragment::class.java)
        val treasure = RoomDialogs.shown(room, BuriedTreasureDialogFragment::class.java)!!
        // A treasure state with bagCount 1 and giftId 12 is what the bottom button turns into a
        // bag opening; the map in the bag built above also has id 12.
        ViewModelProviders.of(treasure).get(BuriedTreasureViewModel::class.java).topResult.value = BuriedTreasureTopInfo().apply { bagCount = 1; giftId = 12 }
        treasure.requireView().findViewById<View>(R.id.btn_bottom).performClick()
        assertBagSelects(panel(room), 12)
    }

    @Test
    fun webGameJumpsToTheBag() {
        val room = RoomDialogs.enterRoom()
        // about:blank leaves the web page empty, so only the action path from the game to the
        // panel is exercised.
        room.liveViewManager.mDialogManager.openKingGameDialog("about:blank", null, "Game")
        // jumpToBag arrives as an ActionBean, the same form a page action takes.
        RoomDialogs.shown(room, WebGameFragment::class.java)!!.performAction(ActionBean().apply { action = "jumpToBag" })
        val panel = panel(room)
        assertEquals(View.VISIBLE, panel.requireView().findViewById<View>(R.id.bagViewPager).visibility)
        // The bag page is visible and the gift page is gone, so the panel opened straight on the
        // bag.
        assertEquals(View.GONE, panel.requireView().findViewById<View>(R.id.giftViewPager).visibility)
    }

    @Test
    fun chatLineBagTouchOpensTheBag() {
        val room = RoomDialogs.enterRoom()
        // OpenBag is the touch code carried by a chat line template; the second argument is passed
        // as false.
        room.viewModel.processOnTouch(TplBean(textTouch = "OpenBag"), false)
        assertEquals(View.VISIBLE, panel(room).requireView().findViewById<View>(R.id.bagViewPager).visibility)
    }

    /** A changed bag lights the bag title's dot until the bag is opened. */
    @Test
    fun changedBagShowsItsDotUntilOpened() {
        val room = RoomDialogs.enterRoom()
        // giftView true opens the panel on its ordinary gift page, not the bag.
        room.viewModel.giftView.value = true
        val panel = panel(room)
        // The dot is the title view's child at index 1; the test relies on that child order.
        val dot = panel.requireView().findViewById<GiftTitleView>(R.id.gtv_package).getChildAt(1)
        assertEquals(View.INVISIBLE, dot.visibility)
        // bagChangeState true marks the bag as changed, which should light the dot at once.
        panel.viewModel!!.bagChangeState.value = true
        assertEquals(View.VISIBLE, dot.visibility)
        // Tapping the bag title opens the bag, and that clears the dot again.
        panel.requireView().findViewById<View>(R.id.gtv_package).performClick()
        assertEquals(View.INVISIBLE, dot.visibility)
    }

    /** The hint bubble shows until cleared, and a second tap on the selected gift shows its explanation. */
    @Test
    fun hintBubbleAndDoubleTapExplainTheGift() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.giftView.value = true
        val panel = panel(room)
        panel.viewModel!!.showExplainBubble.value = "双击礼物，显示礼物介绍"
        assertTrue(ScreensHost.waitForText(panel.requireView(), "双击礼物，显示礼物介绍"))
        // An empty string clears the bubble.
        panel.viewModel!!.showExplainBubble.value = ""
        assertFalse(ScreensHost.waitForText(panel.requireView(), "双击礼物，显示礼物介绍", 10_000)) // ten seconds of it not coming back

        // One group holding one gift, so the first page's first cell is Rose.
        panel.viewModel!!.data.value = GiftDataDto().apply { groupInfo = listOf(GroupInfo(listOf(gift(1, "Rose")), "Hot", "Hot")) }
        assertTrue(ScreensHost.waitForText(panel.requireView(), "Rose"))
        // The pager's child 0 is the first group's RecyclerView, and its child 0 is the first gift
        // cell.
        val rose = (panel.requireView().findViewById<ViewPager>(R.id.giftViewPager).getChildAt(0) as RecyclerView).getChildAt(0)
        // The first tap selects Rose; only the second tap, on a gift that is already selected,
        // opens GiftExplainFragment.
        rose.performClick()
        rose.performClick()
        val explain = RoomDialogs.shown(room, GiftExplainFragment::class.java)!!
        assertTrue(ScreensHost.waitForText(explain.requireView(), "Rose tips"))
    }

    /** A new period of the dinosaur secret area reloads the panel's gifts. */
    @Test
    fun secretAreaNewPeriodReloadsTheGifts() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.giftView.value = true
        val panel = panel(room)
        // Waits for the first gifts request, so that the count below starts from one.
        ScreensHost.idleUntil { server.saw("live/room/consume/giftsInfo1") }
        panel.playerDinosaurViewModel!!.noticeRefreshGift.value = true
        // A second request after noticeRefreshGift is the reload. endsWith matches the path
        // however each recorded request begins.
        ScreensHost.idleUntil { server.requests.count { it.endsWith("live/room/consume/giftsInfo1") } == 2 }
        assertEquals(2, server.requests.count { it.endsWith("live/room/consume/giftsInfo1") })
    }

    /** A gift asked for on the last of five groups' tabs ends selected there. */
    @Test
    fun giftAskedOnTheFifthTabIsSelected() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.giftView.value = true
        val panel = panel(room)
        panel.viewModel!!.data.value = GiftDataDto().apply {
            // Five groups with the codes Hot, Luxury, Love, Pet and Fun; the wanted gift, 5 (Box),
            // sits alone in the last one.
            groupInfo = listOf(GroupInfo(listOf(gift(1, "Rose")), "Hot", "Hot"), GroupInfo(listOf(gift(3, "Car")), "Luxury", "Luxury"),
                    GroupInfo(listOf(gift(4, "Kiss")), "Love", "Love"), GroupInfo(listOf(gift(6, "Egg")), "Pet", "Pet"),
                    GroupInfo(listOf(gift(5, "Box")), "Fun", "Fun"))
        }
        assertTrue(ScreensHost.waitForText(panel.requireView(), "Rose"))
        // tabCode picks the group by its code, and giftId picks the gift inside that group.
        room.viewModel.openGiftAndSelIndex.value = SelGiftItem().apply { tabCode = "Fun"; giftId = 5 }
        // Advances the main looper by one second, so that any work the panel posted with a delay
        // of up to a second has run before the selection is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(5, panel.selectedGift?.giftId)
    }
}
