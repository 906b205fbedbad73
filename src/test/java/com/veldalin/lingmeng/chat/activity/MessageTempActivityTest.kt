/*
 * Exercises the message center list on messages written into the RongIMClient store with
 * insertIncomingMessage before the activity is built. Each test connects as U1 in init. receive
 * adds a private message from a given sender. row lays the list out at a fixed size so rows exist,
 * then finds one by its last message text. confirm presses the right button of the latest dialog,
 * which both the mark-all-read path and the delete path raise.
 */
package com.veldalin.lingmeng.chat.activity

import com.veldalin.lingmeng.chat.noServer
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.init.CommonInit
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The message center's conversation list on the receiving side: received messages show their
 * unread count until "mark all read", and a long press deletes a conversation.
 */
@RunWith(RobolectricTestRunner::class)
class MessageTempActivityTest {

    @Before
    fun init() {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        noServer()
        // The connect result is ignored; only the local store that the inserts write to matters.
        RongIMClient.connect("U1", object : RongIMClient.ConnectCallback() {
            override fun onSuccess(t: String?) {}
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            override fun onTokenIncorrect() {}
        })
    }

    /**
     * Sender and target are the same id, so each sender gets one private conversation. Timestamp 0
     * is used, since no test here depends on time.
     */
    private fun receive(from: String, text: String) = RongIMClient.getInstance().insertIncomingMessage(
        Conversation.ConversationType.PRIVATE, from, from, null, TextMessage.obtain(text), 0, null)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The list row whose last message is [text], or null. */
    private fun row(activity: MessageTempActivity, text: String): View? {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // A measure and layout pass is needed before the RecyclerView has any children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_content)?.text?.toString() == text }
    }

    private fun confirm() {
        // rightText is the alert's confirm button. Idling afterward lets the list refresh before
        // the caller checks it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightText).performClick()
        idle()
    }

    @Test
    fun receivedMessagesShowTheirUnreadCountUntilAllAreRead() {
        receive("U31", "在吗")
        // Both messages from U31 land in one conversation, so a single row shows the later text
        // and an unread count of 2.
        receive("U31", "今晚开播吗")
        val activity = Robolectric.buildActivity(MessageTempActivity::class.java).setup().get()
        idle()
        val unread = row(activity, "今晚开播吗")!!.findViewById<TextView>(R.id.tv_unread_count)
        assertEquals("2", unread.text.toString())
        assertEquals(View.VISIBLE, unread.visibility)

        activity.findViewById<View>(R.id.iv_more).performClick()
        idle()
        // The more menu is a DialogFragment found by its tag; the cast fails if nothing was shown
        // under that tag.
        val more = activity.supportFragmentManager.findFragmentByTag("MsgMoreDialogFragment") as DialogFragment
        more.requireView().findViewById<View>(R.id.btn_msg).performClick()
        confirm()
        // The row is looked up again after confirming, because the list may bind new views when it
        // refreshes.
        assertEquals(View.GONE, row(activity, "今晚开播吗")!!.findViewById<View>(R.id.tv_unread_count).visibility)
    }

    @Test
    fun longPressDeletesTheConversation() {
        receive("U32", "明天见")
        val activity = Robolectric.buildActivity(MessageTempActivity::class.java).setup().get()
        idle()
        // A long press on the row raises a confirm dialog rather than deleting at once.
        row(activity, "明天见")!!.performLongClick()
        idle()
        confirm()
        assertNull(row(activity, "明天见"))
    }
}
