/*
 * Checks the private conversation page against messages written straight into the RongIMClient
 * store before the page opens, so that history is all it shows. Before each test, init sets
 * session user 1 and connects as U1. open builds the activity for a bare numeric target with the
 * PRIVATE type, then idles the looper. row lays the list out at a fixed size so the RecyclerView
 * creates its children, then returns the holder whose tv_content matches the text.
 */
package com.veldalin.lingmeng.chat.activity

import com.veldalin.lingmeng.chat.noServer
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.adapters.MessageAdapter
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A private conversation opened on its history: each message takes the side of its sender, a
 * time shows only after a gap of five minutes, the last row keeps a gap below it, and "clear chat
 * history" empties it.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationActivityTest {

    /**
     * A getter, so each use calls getInstance again and never holds a stale client.
     */
    private val im get() = RongIMClient.getInstance()
    private val private = Conversation.ConversationType.PRIVATE

    @Before
    fun init() {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        noServer()
        SessionUtils.setUserId(1) // the IM user U1
        // The connect callbacks ignore every outcome; the tests depend only on the store the later
        // inserts write to.
        RongIMClient.connect("U1", object : RongIMClient.ConnectCallback() {
            override fun onSuccess(t: String?) {}
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            override fun onTokenIncorrect() {}
        })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The target passed is the bare number, such as "41", while the messages are stored under
     * "U41". The page's history appears only if it maps one id to the other.
     */
    private fun open(userId: String): ConversationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConversationActivity::class.java)
            .putExtra("TARGETID", userId).putExtra("TYPE", "PRIVATE")
        return Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun row(activity: ConversationActivity, text: String): RecyclerView.ViewHolder? {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // In Robolectric a RecyclerView creates no children until it is measured and laid out.
        // 4000 px of height leaves room for every row these tests insert.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Only children that are laid out are searched, so a row beyond the laid-out height would
        // also come back as null.
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .firstOrNull { it.itemView.findViewById<TextView>(R.id.tv_content)?.text?.toString() == text }
    }

    @Test
    fun historyTakesEachSenderSideAndShowsATimeAfterFiveMinutes() {
        // Starts 30 minutes in the past, so all three timestamps, the last at start plus 10
        // minutes, lie before now.
        val start = System.currentTimeMillis() - 30 * 60 * 1000
        im.insertOutgoingMessage(private, "U41", Message.SentStatus.SENT, TextMessage.obtain("早上好"), start, null)
        // One minute after the first message, which is under the five-minute gap, so this row's
        // time group stays hidden.
        im.insertIncomingMessage(private, "U41", "U41", null, TextMessage.obtain("早"), start + 60 * 1000, null)
        // Nine minutes after the previous message, which is over five, so this row shows its time
        // again.
        im.insertIncomingMessage(private, "U41", "U41", null, TextMessage.obtain("出门了吗"), start + 10 * 60 * 1000, null)
        val activity = open("41")

        val mine = row(activity, "早上好")!!
        val sameMinute = row(activity, "早")!!
        val later = row(activity, "出门了吗")!!
        assertEquals(MessageAdapter.MINE, mine.itemViewType)
        assertEquals(MessageAdapter.OTHER, sameMinute.itemViewType)
        // The first message has no earlier one to compare with, so it shows its time.
        assertEquals(View.VISIBLE, mine.itemView.findViewById<View>(R.id.group).visibility)
        assertEquals(View.GONE, sameMinute.itemView.findViewById<View>(R.id.group).visibility)
        assertEquals(View.VISIBLE, later.itemView.findViewById<View>(R.id.group).visibility)
        // Only the last row keeps a gap below it.
        assertEquals(0, sameMinute.itemView.paddingBottom)
        assertTrue(later.itemView.paddingBottom > 0)
    }

    @Test
    fun clearChatHistoryEmptiesTheConversation() {
        // Timestamp 0 is enough here, since only whether the row is present is checked.
        im.insertIncomingMessage(private, "U42", "U42", null, TextMessage.obtain("好久不见"), 0, null)
        val activity = open("42")
        assertEquals("好久不见", row(activity, "好久不见")!!.itemView.findViewById<TextView>(R.id.tv_content).text.toString())

        activity.findViewById<View>(R.id.iv_more).performClick()
        idle()
        // The more button opens a dialog, so the clear item is looked up on the latest dialog and
        // not on the activity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_clear_message).performClick()
        idle()
        assertNull(row(activity, "好久不见"))
    }
}
