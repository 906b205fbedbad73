/*
 * Connects IM as U1 and has JoinChatRoomViewModel join room "88" with mine = true. It then sends a
 * public text through RongCloudManager, idling the main looper after each step. joinData must
 * report true and the send callback must receive true. The send names no room, so the test only
 * passes if it goes to the room joined before it.
 */
package com.veldalin.lingmeng.common.viewModel

import android.os.Looper
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.manager.RongCloudManager
import io.rong.imlib.RongIMClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The chat room page joins its room through the view model; a public text from its input then
 * goes to that room.
 */
@RunWith(RobolectricTestRunner::class)
class JoinChatRoomViewModelTest {

    @Test
    fun publicTextGoesToTheRoomJoined() {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        RongIMClient.connect("U1", object : RongIMClient.ConnectCallback() {
            override fun onSuccess(t: String?) {}
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            override fun onTokenIncorrect() {}
        })
        val viewModel = JoinChatRoomViewModel()
        // The join has to finish, by idling, before the send below, which takes its room from this
        // join rather than from an argument.
        viewModel.joinChatRoom("88", mine = true)
        shadowOf(Looper.getMainLooper()).idle()
        var sent: Boolean? = null
        RongCloudManager.send(true, "hello room") { sent = it }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, viewModel.joinData.value)
        assertEquals(true, sent)
    }
}
