/*
 * Opens PlayerActivity under Robolectric, either bare or through enterRoom(), which sets the
 * room's LiveData by hand and waits until the chat-room join flag is true. Each test then clicks a
 * view or pushes a message through RongCloudManager or MessageProcessor, waits on a condition, and
 * asserts on views or on fragments found by dialog(). Every path calls ScreensHost.start() before
 * open(). The ActivityController saved by open() lets a test take the activity through pause, stop
 * and destroy itself.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.common.bean.beans.UserInfoBean
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.viewModel.JoinChatRoomViewModel
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.live.message.PublicChatMessageView
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.player.NewUserMoreActionDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.RecommendProgramInfoDialog
import com.veldalin.lingmeng.lmcore.controllers.live.player.SendGiftFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.ShareDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.UserCardFragment
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.RoomUserChatExtra
import com.veldalin.lingmeng.common.utils.JsonUtil
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.AnchorCardFragment2
import io.rong.imlib.RongIMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper

/**
 * The live room opened as its callers open it (PlayerActivity with a programme id). No server
 * answers, so it shows its error state; the room's answers (its base data and the entry) are then
 * handed to its view models as the requests would, and its taps open the chat input, the gift
 * panel and the anchor's card, and a public message sent through the IM stand-in lands in the
 * public chat.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    /**
     * Set again by each open(); only closeExitsTheRoomAndItsChatRoom uses it, to run the lifecycle
     * down after the close button has finished the activity.
     */
    private lateinit var controller: ActivityController<PlayerActivity>

    private fun open(): PlayerActivity {
        // The programme id is an Int under the key's enum name, so the screen reads it as room
        // 1001, the id that enterRoom's data and the StopLivingMessage also carry.
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
                .putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views can be found and clicked at once.
        controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        return controller.get()
    }

    /** A signed-in viewer, connected to IM, in room 1001 as if its base data and entry had come. */
    private fun enterRoom(living: String = "False"): PlayerActivity {
        // ScreensHost is started before the IM connect and before open(), in the same order as the
        // tests that open the room bare.
        ScreensHost.start()
        SessionUtils.isRegUser = true
        // The connect result is ignored by its empty callbacks; what the tests wait for is the
        // join flag at 139.
        RongIMClient.connect("U1", object : RongIMClient.ConnectCallback() {
            override fun onSuccess(t: String?) {}
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            override fun onTokenIncorrect() {}
        })
        val activity = open()
        // The room's data is handed in only after errorState reads -1, so it is set after that
        // state is reached and not before it.
        ScreensHost.idleUntil { activity.viewModel.errorState.value == -1 }
        // With the default "False" no player is expected;
        // stopLivingMessageReturnsTheRoomToItsCover passes "True" and then waits for the
        // "PlayFragment".
        activity.viewModel.baseData.value = UserEnterRoomRespBase().apply {
            programId = 1001
            anchorId = 7
            programName = "Room 1001"
            this.living = living
        }
        // The `!!` fails here if the activity has not yet created its video view model.
        activity.mVideoViewModel!!.loginSuccessData.value = UserEnterRoomRespDto().apply {
            // The online count of 3 and the nickname "Viewer" are what
            // publicMessageSentAppearsInThePublicChat later reads back from the views.
            onlineUserNum = 3
            user = UserInfo().apply { nickname = "Viewer" }
        }
        // Taken from the activity's own ViewModel store, so this is the same JoinChatRoomViewModel
        // the room updates when it joins.
        val joined = ViewModelProviders.of(activity).get(JoinChatRoomViewModel::class.java).joinData
        ScreensHost.idleUntil { joined.value == true }
        return activity
    }

    /**
     * Searches only the activity's top-level fragments, not child fragments, and returns null
     * until one of the class is added; that is why callers wait on it being non-null.
     */
    private fun dialog(activity: PlayerActivity, clazz: Class<out DialogFragment>) =
            activity.supportFragmentManager.fragments.firstOrNull { clazz.isInstance(it) }

    @Test
    fun roomWithNoServerShowsItsError() {
        ScreensHost.start()
        val activity = open()
        val state = activity.findViewById<TextView>(R.id.tv_room_state)
        // The wait ends once the state text equals the error string, and the next lines confirm it
        // together with the retry button.
        ScreensHost.idleUntil { state.text == activity.getString(R.string.room_enter_error) }
        assertEquals(activity.getString(R.string.room_enter_error), state.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_room_retry).visibility)
    }

    /** A refusal of the room (closed, kicked out) is told in an alert whose button closes the room. */
    @Test
    fun roomRefusalAlertClosesTheRoom() {
        ScreensHost.start()
        val activity = open()
        // The message is set straight on the view model instead of coming from a request; the main
        // looper is then idled so the alert is actually shown.
        activity.viewModel.alertViewMsg.value = "直播间已关闭"
        shadowOf(Looper.getMainLooper()).idle()
        val alert = ShadowDialog.getLatestDialog()
        assertEquals("直播间已关闭", alert.findViewById<TextView>(R.id.tvNewAlertSecond).text.toString())
        // Clicking the right button of the latest dialog is what is expected to finish the
        // activity.
        alert.findViewById<View>(R.id.tvNewAlertBtnRight).performClick()
        assertTrue(activity.isFinishing)
    }

    /** Closing the room finishes it and leaves its chat room: a public message has nowhere to go. */
    @Test
    fun closeExitsTheRoomAndItsChatRoom() {
        val activity = enterRoom()
        activity.findViewById<View>(R.id.iv_close_room).performClick()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()

        // Starts as null, so the assertion fails if the callback never runs at all, and not only
        // when it reports true.
        var sent: Boolean? = null
        RongCloudManager.send(true, "still here?") { sent = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, sent)
    }

    @Test
    fun publicMessageSentAppearsInThePublicChat() {
        val activity = enterRoom()
        // "3" comes from onlineUserNum set in enterRoom.
        assertEquals("3", activity.findViewById<TextView>(R.id.tv_online_count).text.toString())
        activity.findViewById<View>(R.id.tv_action_chat).performClick()
        ScreensHost.idleUntil { activity.findViewById<View>(R.id.chatInputView).visibility == View.VISIBLE }

        RongCloudManager.send(true, "hello room")
        val list = activity.findViewById<PublicChatMessageView>(R.id.publicMessageView).messageRecyclerView
        // It waits until at least one item exists, and the next line then requires exactly one.
        ScreensHost.idleUntil { list.adapter!!.itemCount > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        // The RecyclerView creates its child views only on layout; a 600 by 400 box leaves room
        // for the first row.
        list.measure(0, 0)
        list.layout(0, 0, 600, 400)
        // The expected line is the nickname from enterRoom, a full-width colon, then the text
        // sent.
        assertTrue((list.getChildAt(0) as TextView).text.toString() == "Viewer：hello room")
    }

    @Test
    fun giftButtonOpensThePanelWhichShowsItsLoadError() {
        val activity = enterRoom()
        activity.findViewById<View>(R.id.tv_action_gift).performClick()
        // Each `?.` in this chain lets the wait go on while the panel, its view or the error view
        // does not yet exist.
        ScreensHost.idleUntil { dialog(activity, SendGiftFragment::class.java)?.view?.findViewById<View>(R.id.tv_gift_error)?.visibility == View.VISIBLE }
        val error = dialog(activity, SendGiftFragment::class.java)!!.requireView().findViewById<TextView>(R.id.tv_gift_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.gift_load_error), error.text.toString())
    }

    /** Another viewer's message arrives in the room's chat room; a tap on it opens that viewer's card. */
    @Test
    fun receivedMessageShowsAndItsSendersCardOpensOnTap() {
        val activity = enterRoom()
        val content = TextMessage.obtain("hi all")
        // The sender's id and nickname travel in the message extra as JSON; 42 is checked again in
        // the card's arguments.
        content.extra = JsonUtil.seriazileAsString(RoomUserChatExtra(userId = 42, nickname = "Guest"))
        // The target id comes from getRealChatId for room 1001, so the message is addressed to the
        // chat room this activity joined.
        RongCloudManager.onReceived(Message.obtain(RongCloudManager.getRealChatId("1001", Conversation.ConversationType.CHATROOM),
                Conversation.ConversationType.CHATROOM, content))
        val list = activity.findViewById<PublicChatMessageView>(R.id.publicMessageView).messageRecyclerView
        ScreensHost.idleUntil { list.adapter!!.itemCount > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 600, 400)
        assertEquals("Guest：hi all", (list.getChildAt(0) as TextView).text.toString())

        list.getChildAt(0).performClick()
        ScreensHost.idleUntil { dialog(activity, UserCardFragment::class.java) != null }
        // The card's userId is read from its "card_info" argument and must match the id given in
        // the message extra.
        assertEquals(42, (dialog(activity, UserCardFragment::class.java)!!.arguments!!.getSerializable("card_info") as UserCardInfo).userId)
    }

    @Test
    fun moreButtonOpensTheMoreMenu() {
        val activity = enterRoom()
        activity.findViewById<View>(R.id.tv_action_more).performClick()
        ScreensHost.idleUntil { dialog(activity, NewUserMoreActionDialogFragment::class.java) != null }
        assertTrue(dialog(activity, NewUserMoreActionDialogFragment::class.java)!!.isAdded)
    }

    @Test
    fun shareButtonOpensTheRoomsShare() {
        val activity = enterRoom()
        activity.findViewById<View>(R.id.tv_action_share).performClick()
        ScreensHost.idleUntil { dialog(activity, ShareDialogFragment::class.java) != null }
        assertTrue(dialog(activity, ShareDialogFragment::class.java)!!.isAdded)
    }

    /** A viewer's card whose data did not come offers no report: the tap is ignored. */
    @Test
    fun reportOnACardWithoutItsDataIsIgnored() {
        val activity = enterRoom()
        // A bean carrying only the id 42 is enough to make the room show a card without any of
        // that user's data.
        activity.viewModel.userInfoView.value = UserInfoBean(42)
        ScreensHost.idleUntil { dialog(activity, UserCardFragment::class.java)?.view != null }
        val card = dialog(activity, UserCardFragment::class.java)!!
        card.requireView().findViewById<View>(R.id.reportContainer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A null under that tag in the card's child fragments shows that the tap on
        // reportContainer opened nothing.
        assertEquals(null, card.childFragmentManager.findFragmentByTag("ReportPullBlackFragment"))
    }

    /** The anchor stops: the room drops the player and offers the recommended rooms. */
    @Test
    fun stopLivingMessageReturnsTheRoomToItsCover() {
        val activity = enterRoom(living = "True")
        ScreensHost.idleUntil { activity.supportFragmentManager.findFragmentByTag("PlayFragment") != null }
        // A private message from "U7" whose JSON names programme 1001, the room entered, with a
        // normal stop.
        MessageProcessor.dispatch(Message.obtain("U7", Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("""{"msgType":"StopLivingMessage","data":{"programId":1001,"stopType":"NormalStop"}}""")))
        ScreensHost.idleUntil { dialog(activity, RecommendProgramInfoDialog::class.java) != null }
        // Once the recommendation dialog is there, the player fragment must already be gone.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("PlayFragment"))
        assertTrue(dialog(activity, RecommendProgramInfoDialog::class.java)!!.isAdded)
    }

    @Test
    fun anchorNameOpensTheAnchorCard() {
        val activity = enterRoom()
        // The room name view is the tap target that opens the anchor's card.
        activity.findViewById<View>(R.id.tv_room_name).performClick()
        ScreensHost.idleUntil { dialog(activity, AnchorCardFragment2::class.java) != null }
        assertTrue(dialog(activity, AnchorCardFragment2::class.java)!!.isAdded)
    }
}
