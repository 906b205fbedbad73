package com.veldalin.lingmeng.chat.adapters

import com.veldalin.lingmeng.chat.noServer
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A chat room row's layout follows its message: this user's, someone else's, a system line (a
 * text whose extra says msgType 1, whoever sent it) or a warm prompt (a template, not a message).
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomMessageAdapterTest {

    private fun text(sender: String, extra: String? = null): Message =
        Message.obtain("R9", Conversation.ConversationType.CHATROOM, TextMessage.obtain("大家好").apply { this.extra = extra })
            .apply { senderUserId = sender }

    @Test
    fun eachRowTakesTheLayoutOfItsKind() {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        noServer()
        // This app's preferences, as the start's SharedPreferencesTask sets them (it may run later).
        SharedPreferencesUtils.init(RuntimeEnvironment.getApplication())
        SessionUtils.setUserId(5)
        val adapter = ChatRoomMessageAdapter()
        adapter.setNewData(mutableListOf(text("U5"), text("U6"), text("U5", """{"msgType":1}"""), TplBean()))
        assertEquals(
            listOf(ChatRoomMessageAdapter.MINE, ChatRoomMessageAdapter.OTHER, ChatRoomMessageAdapter.SYSTEM, ChatRoomMessageAdapter.WARM_PROMPT),
            (0..3).map { adapter.getItemViewType(it) })
    }
}
