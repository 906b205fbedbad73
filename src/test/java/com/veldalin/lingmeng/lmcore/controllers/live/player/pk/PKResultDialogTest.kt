/*
 * Enters a room and hands MessageProcessor a chatroom text message whose JSON body is a
 * PKResultMessage with two entries in its detailList. It then checks that the result dialog the
 * room shows has one list item per entry.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.pk

import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A PK's result message reaches the room: the result panel opens with a place for each anchor. */
@RunWith(RobolectricTestRunner::class)
class PKResultDialogTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun resultMessageShowsEachAnchorsResult() {
        val room = RoomDialogs.enterRoom()
        // The message goes in through the same dispatch entry that incoming IM messages take, as a
        // CHATROOM conversation with target id 1001, and its text is the JSON payload.
        MessageProcessor.dispatch(Message.obtain("1001", Conversation.ConversationType.CHATROOM, TextMessage.obtain(
                """{"msgType":"PKResultMessage","data":{"pkType":"PK","programIds":[1001,1002],"closeTime":0,"pkPunishName":"",
                "detailList":[{"nickname":"A","programId":1001,"result":"Win"},{"nickname":"B","programId":1002,"result":"Lose"}]}}""")))
        val result = RoomDialogs.shown(room, PKResultDialog::class.java)!!
        // The two detailList entries, for programIds 1001 and 1002, give an item count of 2.
        // closeTime 0 and the empty pkPunishName are sent but not checked.
        assertEquals(2, result.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }
}
