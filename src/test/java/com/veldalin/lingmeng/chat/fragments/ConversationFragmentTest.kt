/*
 * Sends a private message through RongCloudManager while a conversation with user 2 is open. It
 * then checks the text in that conversation and in a message center built afterward. texts walks a
 * view tree depth first and collects each TextView's text. shown lays a RecyclerView out at 1080
 * by 1920 so its rows exist, then gathers the texts of every laid-out row.
 */
package com.veldalin.lingmeng.chat.fragments

import com.veldalin.lingmeng.chat.noServer
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.activity.ConversationActivity
import com.veldalin.lingmeng.chat.activity.MessageTempActivity
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.manager.RongCloudManager
import io.rong.imlib.RongIMClient
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A private message sent in a conversation shows in that conversation and in the message
 * center's conversation list.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationFragmentTest {

    /**
     * A TextView ends the walk on its branch. Any other view that is not a ViewGroup adds nothing.
     */
    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else emptyList()

    private fun shown(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // Only rows that fit within the 1920 px height are created, so a text lower in a long list
        // would be missed.
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    @Test
    fun sentMessageShowsInTheConversationAndTheConversationList() {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        noServer()
        RongIMClient.connect("U1", object : RongIMClient.ConnectCallback() {
            override fun onSuccess(t: String?) {}
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            override fun onTokenIncorrect() {}
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), ConversationActivity::class.java)
            .putExtra("TARGETID", "2").putExtra("TYPE", "PRIVATE")
        val conversation = Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Sent after the page is open, so the text must reach the running list rather than be
        // loaded as history. The empty lambda ignores the send's result.
        RongCloudManager.send(false, "周末一起看直播吗", "2") {}
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(conversation.findViewById(R.id.recyclerview)).contains("周末一起看直播吗"))

        // Built after the send, so this list loads the conversation with the new message as its
        // last one.
        val center = Robolectric.buildActivity(MessageTempActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(center.findViewById(R.id.recyclerview)).contains("周末一起看直播吗"))
    }
}
