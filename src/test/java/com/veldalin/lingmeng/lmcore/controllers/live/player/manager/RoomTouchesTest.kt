/*
 * Checks what a tap on a public chat line opens, routed by its textTouch, and what a room menu
 * item opens, routed by its MenuActionType. Chat lines go through tapChatLine, which adds a
 * TplBean to the chat view and clicks the newest row. Menu items are posted to the view model's
 * openOtherAction. The tests treat the entered room as program 1001, so a line for 1001 acts in
 * place. A line for 1002 first switches rooms and acts only after a new enter answer is posted.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.MenuActionType
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.BlindGiftExplainInfo
import com.veldalin.lingmeng.common.bean.beans.BlindGiftExplainItemInfo
import com.veldalin.lingmeng.common.bean.beans.MenuActionItem
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.bean.beans.TplBeanExtraContext
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.lmapp.jpush.BindPhoneDialogFragment
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.live.message.PublicChatMessageView
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.game.GameDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.game.PlanetFragment
import com.veldalin.lingmeng.lmcore.controllers.live.invite.InviteFriendsActivity
import com.veldalin.lingmeng.lmcore.controllers.live.pk.PkRankMainDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import com.veldalin.lingmeng.lmcore.controllers.live.player.BlindBoxExplainDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.SendGiftFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.WebGameFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.vault.AnchorVaultDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * What a tap on a public chat line (its textTouch) and a room menu item (its itemCode) open.
 */
@RunWith(RobolectricTestRunner::class)
class RoomTouchesTest {

    @get:Rule
    val server = NoAnswerServer()

    /**
     * Adds the line to the room's public chat and clicks its row, the path a user's tap takes.
     */
    private fun tapChatLine(room: PlayerActivity, line: TplBean) {
        val chat = room.findViewById<PublicChatMessageView>(R.id.publicMessageView)
        chat.addMessage(line)
        // The RecyclerView is measured and laid out by hand at 600 by 400, so its rows are bound
        // before the click; the last child is taken to be the line just added.
        chat.messageRecyclerView.measure(0, 0)
        chat.messageRecyclerView.layout(0, 0, 600, 400)
        chat.messageRecyclerView.getChildAt(chat.messageRecyclerView.childCount - 1).performClick()
    }

    @Test
    fun stagePkChatLineOpensThePkRank() {
        val room = RoomDialogs.enterRoom()
        // OpenStagePk needs no context to open the PK rank.
        tapChatLine(room, TplBean(textTpl = "pk", textTouch = "OpenStagePk"))
        assertNotNull(RoomDialogs.shown(room, PkRankMainDialogFragment::class.java))
    }

    @Test
    fun liveRoomChatLineSwitchesToItsRoom() {
        val room = RoomDialogs.enterRoom()
        tapChatLine(room, TplBean(textTpl = "room", textTouch = "OpenLiveRoom", context = TplBeanExtraContext(programId = 1002)))
        // The room switch is asynchronous, so the test waits until programId becomes 1002.
        ScreensHost.idleUntil { room.viewModel.programId == 1002 }
        assertEquals(1002, room.viewModel.programId)
    }

    @Test
    fun planetChatLineOfThisRoomOpensThePlanetToAttack() {
        val room = RoomDialogs.enterRoom()
        tapChatLine(room, TplBean(textTpl = "planet", textTouch = "OpenLiveRoomAndPlanet", context = TplBeanExtraContext(programId = 1001)))
        assertNotNull(RoomDialogs.shown(room, PlanetFragment::class.java))
        // For this textTouch in the same room, the planet opens with mGoUseFlag VIEW_ATTACK.
        assertEquals("VIEW_ATTACK", room.mPlanetViewModel?.mGoUseFlag)
    }

    @Test
    fun planetChatLineOfAnotherRoomOpensThePlanetThereOnceEntered() {
        val room = RoomDialogs.enterRoom()
        tapChatLine(room, TplBean(textTpl = "planet", textTouch = "OpenLiveRoomAndPlanet", context = TplBeanExtraContext(programId = 1002)))
        ScreensHost.idleUntil { room.viewModel.programId == 1002 }
        // The switch waits for an enter answer; posting one that has a user is what lets the
        // pending planet open.
        room.mVideoViewModel!!.loginSuccessData.value = UserEnterRoomRespDto().apply { user = UserInfo() }
        assertNotNull(RoomDialogs.shown(room, PlanetFragment::class.java))
    }

    @Test
    fun urlGameChatLineOpensItsGame() {
        val room = RoomDialogs.enterRoom()
        tapChatLine(room, TplBean(textTpl = "game", textTouch = "OpenUrlH5Game",
                context = TplBeanExtraContext(gameCode = "Rank", gameUrl = "http://localhost/rank")))
        assertNotNull(RoomDialogs.shown(room, WebGameFragment::class.java))
    }

    @Test
    fun giftChatLineOfAnotherRoomOpensTheGiftPanelThereOnceEntered() {
        val room = RoomDialogs.enterRoom()
        tapChatLine(room, TplBean(textTpl = "gift", textTouch = "OpenLiveRoomAndGift", context = TplBeanExtraContext(programId = 1002)))
        ScreensHost.idleUntil { room.viewModel.programId == 1002 }
        room.mVideoViewModel!!.loginSuccessData.value = UserEnterRoomRespDto().apply { user = UserInfo() }
        assertNotNull(RoomDialogs.shown(room, SendGiftFragment::class.java))
    }

    @Test
    fun eggChatLineOfThisRoomLoadsTheEggGame() {
        val room = RoomDialogs.enterRoom()
        tapChatLine(room, TplBean(textTpl = "egg", textTouch = "OpenLiveRoomAndEgg", context = TplBeanExtraContext(programId = 1001)))
        // For the room already open, the egg line ends in the egg info request, which is all this
        // test checks.
        ScreensHost.idleUntil { server.saw("live/game/egg/info") }
        assertTrue(server.saw("live/game/egg/info"))
    }

    @Test
    fun shareIndexChatLineOpensInviteFriendsFromThePublicChat() {
        val room = RoomDialogs.enterRoom()
        // startedBy returns the intent that the block starts, or null, hence the safe calls.
        val started = ScreensHost.startedBy { tapChatLine(room, TplBean(textTpl = "invite", textTouch = "OpenShareIndex")) }
        assertEquals(InviteFriendsActivity::class.java.name, started?.component?.className)
        // The SOURCE extra records where the invite was opened from: the public chat.
        assertEquals("MiniEnterPublicChat", started?.getStringExtra(IntentParamKey.SOURCE.name))
    }

    @Test
    fun bindMobileChatLineOpensTheBindPhoneDialog() {
        val room = RoomDialogs.enterRoom()
        // The common init follows the activities of the JVM's first application only.
        CommonInit::class.java.getDeclaredField("currentActivity").apply { isAccessible = true }.set(CommonInit.getInstance(), room)
        tapChatLine(room, TplBean(textTpl = "bind", textTouch = "OpenBindMobile"))
        assertNotNull(RoomDialogs.shown(room, BindPhoneDialogFragment::class.java))
    }

    @Test
    fun deepSeaChatLineOpensTheRoomsDeepSeaGame() {
        val room = RoomDialogs.enterRoom()
        // The DeepSea game's URL comes from the enter answer's gameList, so the list is set before
        // the tap; loginSuccessData must already hold a value, hence the !!.
        room.viewModel.loginSuccessData.value!!.gameList = listOf(SingleGame("DeepSea", gameUrl = "http://localhost/sea"))
        tapChatLine(room, TplBean(textTpl = "sea", textTouch = "OpenDeepSeaGame"))
        assertNotNull(RoomDialogs.shown(room, WebGameFragment::class.java))
    }

    @Test
    fun blindBoxChatLineOpensTheBlindBoxExplanation() {
        val room = RoomDialogs.enterRoom()
        tapChatLine(room, TplBean(textTpl = "box", textTouch = "OpenBlindBox", context = TplBeanExtraContext(giftId = 301)))
        val explain = RoomDialogs.shown(room, BlindBoxExplainDialogFragment::class.java)!!
        // giftId 301 from the line's context reaches the dialog as its ID argument.
        assertEquals(301, explain.requireArguments().getInt(IntentParamKey.ID.name))
    }

    @Test
    fun aBlindBoxWithItsGiftsSerializes() {
        val box = BlindGiftExplainInfo(giftId = 301, gifts = mutableListOf(BlindGiftExplainItemInfo(giftName = "棒棒糖")))
        // The info is written with Java serialization and read back, which throws
        // NotSerializableException if an object in it is not Serializable.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(box) }.toByteArray()
        val back = ObjectInputStream(bytes.inputStream()).readObject() as BlindGiftExplainInfo
        // The gift name coming back shows that the nested gifts list survives the round trip.
        assertEquals("棒棒糖", back.gifts[0].giftName)
    }

    @Test
    fun playgroundMenuOpensTheRoomsGameList() {
        val room = RoomDialogs.enterRoom()
        // TACTGAMEYY is the menu type that opens the game list.
        room.viewModel.openOtherAction.value = MenuActionItem(MenuActionType.TACTGAMEYY)
        assertNotNull(RoomDialogs.shown(room, GameDialogFragment::class.java))
    }

    @Test
    fun anchorMoneyMenuOpensTheVault() {
        val room = RoomDialogs.enterRoom()
        // AnchorMoney is the menu type that opens the vault.
        room.viewModel.openOtherAction.value = MenuActionItem(MenuActionType.AnchorMoney)
        assertNotNull(RoomDialogs.shown(room, AnchorVaultDialogFragment::class.java))
    }
}
