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
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.viewModel.JoinChatRoomViewModel
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.live.message.PublicChatMessageView
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.player.SendGiftFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.AnchorCardFragment2
import io.rong.imlib.RongIMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The live room opened as its callers open it (PlayerActivity with a programme id). No server
 * answers, so it shows its error state; the room's answers (its base data and the entry) are then
 * handed to its view models as the requests would, and its taps open the chat input, the gift
 * panel and the anchor's card, and a public message sent through the IM stand-in lands in the
 * public chat.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    private fun open(): PlayerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
                .putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
    }

    /** A signed-in viewer, connected to IM, in room 1001 as if its base data and entry had come. */
    private fun enterRoom(): PlayerActivity {
        ScreensHost.start()
        SessionUtils.isRegUser = true
        RongIMClient.connect("U1", object : RongIMClient.ConnectCallback() {
            override fun onSuccess(t: String?) {}
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            override fun onTokenIncorrect() {}
        })
        val activity = open()
        ScreensHost.idleUntil { activity.viewModel.errorState.value == -1 }
        activity.viewModel.baseData.value = UserEnterRoomRespBase().apply {
            programId = 1001
            anchorId = 7
            programName = "Room 1001"
            living = "False"
        }
        activity.mVideoViewModel!!.loginSuccessData.value = UserEnterRoomRespDto().apply {
            onlineUserNum = 3
            user = UserInfo().apply { nickname = "Viewer" }
        }
        val joined = ViewModelProviders.of(activity).get(JoinChatRoomViewModel::class.java).joinData
        ScreensHost.idleUntil { joined.value == true }
        return activity
    }

    private fun dialog(activity: PlayerActivity, clazz: Class<out DialogFragment>) =
            activity.supportFragmentManager.fragments.firstOrNull { clazz.isInstance(it) }

    @Test
    fun roomWithNoServerShowsItsErrorAndCloses() {
        ScreensHost.start()
        val activity = open()
        val state = activity.findViewById<TextView>(R.id.tv_room_state)
        ScreensHost.idleUntil { state.text == activity.getString(R.string.room_enter_error) }
        assertEquals(activity.getString(R.string.room_enter_error), state.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_room_retry).visibility)

        activity.findViewById<View>(R.id.iv_close_room).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun publicMessageSentAppearsInThePublicChat() {
        val activity = enterRoom()
        assertEquals("3", activity.findViewById<TextView>(R.id.tv_online_count).text.toString())
        activity.findViewById<View>(R.id.tv_action_chat).performClick()
        ScreensHost.idleUntil { activity.findViewById<View>(R.id.chatInputView).visibility == View.VISIBLE }

        RongCloudManager.send(true, "hello room")
        val list = activity.findViewById<PublicChatMessageView>(R.id.publicMessageView).messageRecyclerView
        ScreensHost.idleUntil { list.adapter!!.itemCount > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 600, 400)
        assertTrue((list.getChildAt(0) as TextView).text.toString() == "Viewer：hello room")
    }

    @Test
    fun giftButtonOpensThePanel() {
        val activity = enterRoom()
        activity.findViewById<View>(R.id.tv_action_gift).performClick()
        ScreensHost.idleUntil { dialog(activity, SendGiftFragment::class.java) != null }
        assertTrue(dialog(activity, SendGiftFragment::class.java)!!.isAdded)
    }

    @Test
    fun anchorNameOpensTheAnchorCard() {
        val activity = enterRoom()
        activity.findViewById<View>(R.id.tv_room_name).performClick()
        ScreensHost.idleUntil { dialog(activity, AnchorCardFragment2::class.java) != null }
        assertTrue(dialog(activity, AnchorCardFragment2::class.java)!!.isAdded)
    }
}
