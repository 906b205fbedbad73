/*
 * Each test enters room 1001 through RoomDialogs.enterRoom, signed in and joined to the chat room.
 * It then triggers one dialog the way the room does: a click on a room or card view, or a value
 * written into the room's view model or a dialog's own view model. shown waits for the dialog
 * among the activity's top-level fragments. The checks use ScreensHost.waitForText for the content
 * or error text, and server.saw or server.requests for the path the dialog asked for. Several
 * tests then go one step further, following a tap on an item to the next dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.bean.beans.GiftBookAtlasInfo
import com.veldalin.lingmeng.common.bean.beans.GiftBookDetail
import com.veldalin.lingmeng.common.bean.beans.GiftBookInfo
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.OneYuanInfo
import com.veldalin.lingmeng.common.bean.beans.ReturnGiftBean
import com.veldalin.lingmeng.common.bean.beans.ThemeRoomVO
import com.veldalin.lingmeng.common.bean.beans.UserInfoBean
import com.veldalin.lingmeng.common.bean.beans.UserInfoInRoom
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.AnchorCardFragment2
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.UserCardFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.giftbook.GiftBookDetailDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.giftbook.GiftBookDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.NewUserDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.OneYuanDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.ReturnBagDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi.WishKoiDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi.WishKoiLuckAnchorFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi.WishKoiLuckGamerFragment
import com.veldalin.lingmeng.lmcore.controllers.user.fragment.RechargeDialogFragmentNew
import com.veldalin.lingmeng.lmcore.viewmodel.GiftBookTabViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.UserInfoViewModel
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The room's promotion and welfare dialogs, opened as the room opens them (a tap on a card, the
 * room's answers reaching its view model, the dialog manager's calls) while no server answers:
 * each shows its content or its error state.
 */
@RunWith(RobolectricTestRunner::class)
class RoomPromotionDialogsTest {

    @get:Rule
    val server = NoAnswerServer()

    /**
     * The shared network-error string from resources. The gift book, prerogative, theme programme
     * and koi winner pages all show it when their load fails.
     */
    private val network = RuntimeEnvironment.getApplication().getString(R.string.lm_common_network_error)

    /**
     * Each call builds a new PlayerActivity, so tests do not share a room.
     */
    private fun enterRoom() = RoomDialogs.enterRoom()

    /**
     * Unlike RoomDialogs.shown, this looks only at the activity's top-level fragments and returns
     * a non-null result. A dialog held in a child fragment manager, such as the gift book's
     * detail, has to be looked up in that manager instead.
     */
    private fun <T : DialogFragment> shown(activity: PlayerActivity, clazz: Class<T>): T {
        // Polls until an instance of the class exists and has its view.
        ScreensHost.idleUntil { activity.supportFragmentManager.fragments.any { clazz.isInstance(it) && it.view != null } }
        // Returns the first instance of the class in the list. If the poll gave up, first throws,
        // so the test fails here.
        return clazz.cast(activity.supportFragmentManager.fragments.first { clazz.isInstance(it) })!!
    }

    @Test
    fun giftBookFromTheAnchorCardShowsItsLoadError() {
        val activity = enterRoom()
        // A tap on the room name opens the anchor's card.
        activity.findViewById<View>(R.id.tv_room_name).performClick()
        // The card's btn_gift_wealthy button is the path into the gift book.
        shown(activity, AnchorCardFragment2::class.java).requireView().findViewById<View>(R.id.btn_gift_wealthy).performClick()
        val book = shown(activity, GiftBookDialogFragment::class.java)
        assertTrue(ScreensHost.waitForText(book.requireView(), network))
        // Passing the whole request list as the message shows every recorded path if the expected
        // one is missing.
        assertTrue(server.requests.toString(), server.saw("live/giftAtlas/anchorInfo"))
    }

    @Test
    fun prerogativeOfAViewersCardShowsItsLoadError() {
        val activity = enterRoom()
        // A UserInfoBean for user 42 on userInfoView opens that viewer's card.
        activity.viewModel.userInfoView.value = UserInfoBean(42)
        // clPrerogativeRootView is the card's entry into the prerogative dialog.
        shown(activity, UserCardFragment::class.java).requireView().findViewById<View>(R.id.clPrerogativeRootView).performClick()
        val prerogative = shown(activity, UserPrerogativeDialogFragment::class.java)
        assertTrue(ScreensHost.waitForText(prerogative.requireView(), network))
        assertTrue(server.requests.toString(), server.saw("user/privilege/home"))
    }

    /** A theme room whose guide is due queues its programme, which offers to load it again. */
    @Test
    fun themeRoomGuideOpensTheProgrammeThatReloadsOnTap() {
        val activity = enterRoom()
        // showGuides set to true is what makes the room queue the programme dialog.
        activity.viewModel.themeRoomVO.value = ThemeRoomVO(showGuides = true)
        val programme = shown(activity, ThemeProgramDialogFragment::class.java)
        assertTrue(ScreensHost.waitForText(programme.requireView(), network))
        // tv_other is the programme's reload control.
        programme.requireView().findViewById<View>(R.id.tv_other).performClick()
        // Two showList requests means the first load when the dialog opened plus one reload from
        // the tap. Matching on endsWith counts only that path.
        ScreensHost.idleUntil { server.requests.count { it.endsWith("program/theme/showList") } == 2 }
        assertTrue(server.requests.toString(), server.requests.count { it.endsWith("program/theme/showList") } == 2)
    }

    /** Short of beans with the first recharge unclaimed: the offer's alert leads to the one-yuan pack, or when given up to the recharge. */
    @Test
    fun lowBalanceOffersTheOneYuanPackOrElseTheRecharge() {
        val activity = enterRoom()
        // Marks the first-recharge offer as unclaimed before the shortage is reported, so the
        // alert offers the one-yuan pack.
        activity.liveViewManager.mFirstRechargeViewModel!!.oneYuanInfo.value = OneYuanInfo(status = OneYuanInfo.Unclaimed)
        activity.viewModel.notEnoughBalance.value = NotEnoughBalanceBean()
        // Runs the main looper so the alert dialog exists before ShadowDialog.getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle()
        // The alert's right button leads to OneYuanDialogFragment.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNewAlertBtnRight).performClick()
        assertTrue(shown(activity, OneYuanDialogFragment::class.java).isAdded)

        // A second shortage brings up the alert again.
        activity.viewModel.notEnoughBalance.value = NotEnoughBalanceBean()
        shadowOf(Looper.getMainLooper()).idle()
        // Dismissing the alert without choosing leads to RechargeDialogFragmentNew instead.
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(shown(activity, RechargeDialogFragmentNew::class.java).isAdded)
    }

    @Test
    fun returnGiftPacksShowInTheirDialog() {
        val activity = enterRoom()
        // Posting a one-item list on backGiftPackList opens the return-bag dialog, which shows the
        // pack's nameAndNum text as given.
        activity.viewModel.backGiftPackList.value = arrayListOf(ReturnGiftBean(nameAndNum = "Rose x3"))
        assertTrue(ScreensHost.waitForText(shown(activity, ReturnBagDialogFragment::class.java).requireView(), "Rose x3"))
    }

    @Test
    fun newUserBagOffersAReloadWhenItCannotLoad() {
        val activity = enterRoom()
        // The dialog manager is given the class to open, not an instance.
        activity.viewModel.showDialog.value = NewUserDialogFragment::class.java
        val bag = shown(activity, NewUserDialogFragment::class.java)
        // The reload text comes from R.string.common_reload, so the check follows that resource.
        assertTrue(ScreensHost.waitForText(bag.requireView(), activity.getString(R.string.common_reload)))
        assertTrue(server.requests.toString(), server.saw("user/act/packs/packsInfo"))
    }

    @Test
    fun wishKoiShowsItsLoadError() {
        val activity = enterRoom()
        activity.viewModel.openWishKoiDialog.value = true
        val koi = shown(activity, WishKoiDialogFragment::class.java)
        // The koi dialog shows its own literal error text rather than the shared network string.
        assertTrue(ScreensHost.waitForText(koi.requireView(), "当前网络不可用，请检查你的网络设置"))
        assertTrue(server.requests.toString(), server.saw("live/wish/wishingPoolInfo"))
    }

    /** A viewer's card, once its data came, offers a red packet for that viewer. */
    @Test
    fun redPacketFromAViewersCardIsAddressedToThem() {
        val activity = enterRoom()
        activity.viewModel.userInfoView.value = UserInfoBean(42)
        val card = shown(activity, UserCardFragment::class.java)
        // Writes nickname "Guest" into the card's own UserInfoViewModel, so the card has its data
        // before the packet button is tapped.
        ViewModelProviders.of(card).get(UserInfoViewModel::class.java).data.value = UserInfoInRoom().apply { nickname = "Guest" }
        card.requireView().findViewById<View>(R.id.tv_send_packet).performClick()
        val packet = shown(activity, SendRedPacketDialogFragment::class.java)
        // The packet dialog names its recipient as nickname plus the id from userInfoView, in
        // full-width parentheses: "Guest（42）".
        assertTrue(ScreensHost.waitForText(packet.requireView(), "Guest（42）"))
        assertTrue(server.requests.toString(), server.saw("live/giftRedPacket/panel"))
    }

    /** On the anchor's page of the gift book a lit gift opens its details, an unlit one the gift panel. */
    @Test
    fun giftBookGiftOpensItsDetailsOrTheGiftPanel() {
        val activity = enterRoom()
        activity.viewModel.showDialog.value = GiftBookDialogFragment::class.java
        val book = shown(activity, GiftBookDialogFragment::class.java)
        // The book's child fragment tagged "0" is taken as the anchor's page.
        val tab = book.childFragmentManager.findFragmentByTag("0")!!
        // One atlas, "Flowers", with two gifts. Rose has isLight true; Lily keeps the default and
        // counts as unlit.
        ViewModelProviders.of(tab).get(GiftBookTabViewModel::class.java).result.value = GiftBookInfo(atlasInfoList = mutableListOf(GiftBookAtlasInfo().apply {
            atlasName = "Flowers"
            detailList = mutableListOf(GiftBookDetail().apply { giftName = "Rose"; isLight = true }, GiftBookDetail().apply { giftName = "Lily" })
        }))
        assertTrue(ScreensHost.waitForText(book.requireView(), "Flowers"))
        // The lists are nested, and both use the id rv_list. The outer row 0 is the Flowers atlas,
        // and in its inner list Rose is child 0 and Lily child 1.
        val gifts = tab.requireView().findViewById<RecyclerView>(R.id.rv_list).getChildAt(0).findViewById<RecyclerView>(R.id.rv_list)
        gifts.getChildAt(0).findViewById<View>(R.id.btn_image).performClick()
        // The detail dialog goes into the tab's child fragment manager under a tag, so the
        // top-level shown cannot see it.
        ScreensHost.idleUntil { tab.childFragmentManager.findFragmentByTag("GiftBookDetailDialogFragment")?.view != null }
        val details = tab.childFragmentManager.findFragmentByTag("GiftBookDetailDialogFragment") as GiftBookDetailDialogFragment
        assertTrue(ScreensHost.waitForText(details.requireView(), "Rose"))

        details.dismiss()
        Thread.sleep(600) // the list drops a second tap within half a second
        gifts.getChildAt(1).findViewById<View>(R.id.btn_image).performClick()
        // The unlit Lily opens SendGiftFragment at the top level.
        assertTrue(shown(activity, SendGiftFragment::class.java).isAdded)
        // The gift book is then removed, so the test waits until it is no longer added.
        ScreensHost.idleUntil { !book.isAdded }
        assertTrue(!book.isAdded)
    }

    /** The wish koi's winners open on the lucky players' page, and the anchors' page is a tap away. */
    @Test
    fun wishKoiWinnersShowTheirPagesLoadErrors() {
        val activity = enterRoom()
        activity.viewModel.openWishKoiDialog.value = true
        val koi = shown(activity, WishKoiDialogFragment::class.java)
        // tvWishKoiBodyWinMore opens the winners on the lucky players' page.
        koi.requireView().findViewById<View>(R.id.tvWishKoiBodyWinMore).performClick()
        ScreensHost.idleUntil { koi.childFragmentManager.fragments.any { it is WishKoiLuckGamerFragment && it.view != null } }
        assertTrue(ScreensHost.waitForText(koi.childFragmentManager.fragments.first { it is WishKoiLuckGamerFragment }.requireView(), network))
        // tvLuckedAnchor switches the winners to the anchors' page, which loads on its own.
        koi.requireView().findViewById<View>(R.id.tvLuckedAnchor).performClick()
        ScreensHost.idleUntil { koi.childFragmentManager.fragments.any { it is WishKoiLuckAnchorFragment && it.view != null } }
        assertTrue(ScreensHost.waitForText(koi.childFragmentManager.fragments.first { it is WishKoiLuckAnchorFragment }.requireView(), network))
        // Both pages must have asked the server: koiList and luckyRank.
        assertTrue(server.requests.toString(), server.saw("live/wish/koiList") && server.saw("live/wish/luckyRank"))
    }
}
