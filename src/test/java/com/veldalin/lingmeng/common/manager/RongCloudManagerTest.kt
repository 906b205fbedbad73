/*
 * Connects the IM client as U1, then registers a private-text receiver and an event processor with
 * MessageProcessor. It sends a private text through RongCloudManager and hands switchThread a
 * received text message carrying event JSON. After the main looper is drained, the send callback
 * must be true, the sent text must reach the private receiver once with a target id that maps back
 * to "2", and exactly one RoyalUpLevelEvent must arrive.
 */
package com.veldalin.lingmeng.common.manager

import android.os.Looper
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.RoyalUpLevelEvent
import com.veldalin.lingmeng.common.init.CommonInit
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * IM messages reach the screens once, through MessageProcessor: a private text this user sends,
 * and an event whose data is read as its processor's type.
 */
@RunWith(RobolectricTestRunner::class)
class RongCloudManagerTest {

    @Test
    fun sentPrivateTextAndReceivedEventReachTheirProcessorsOnce() {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        // The connect callbacks are empty: the test never waits on them and reads every result
        // only after idling the main looper.
        RongIMClient.connect("U1", object : RongIMClient.ConnectCallback() {
            override fun onSuccess(t: String?) {}
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            override fun onTokenIncorrect() {}
        })
        val privateTexts = mutableListOf<Message>()
        MessageProcessor.registerPrivateTxtProcessor(object : MessageProcessor.PrivateMessageReceiver {
            override fun processMessage(msg: Message) {
                privateTexts.add(msg)
            }
        })
        val events = mutableListOf<RoyalUpLevelEvent>()
        MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.RoyalUpLevelChangeMessageProcessor {
            override fun process(data: RoyalUpLevelEvent) {
                events.add(data)
            }
        })

        var sent: Boolean? = null
        // false selects a private send, where the room test passes true for public, and "2" is the
        // target user. The lambda receives whether the send succeeded.
        RongCloudManager.send(false, "hello", "2") { sent = it }
        // The event arrives as a plain TextMessage whose content is JSON. msgType picks the
        // processor, and the empty data object is read as a RoyalUpLevelEvent.
        val event = Message.obtain("U1", Conversation.ConversationType.PRIVATE,
            TextMessage.obtain("""{"msgType":"RoyalUpLevelChangeMessage","data":{}}"""))
        RongCloudManager.switchThread(event)
        // Deliveries queued on the main looper run here, so the lists and the send flag are filled
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, sent)
        assertEquals(1, privateTexts.size)
        assertEquals("hello", (privateTexts[0].content as TextMessage).content)
        // The stored targetId is the peer in the IM's id form; getRealUserId maps it back to the
        // plain id given to send.
        assertEquals("2", RongCloudManager.getRealUserId(privateTexts[0].targetId))
        assertEquals(1, events.size)
    }
}
