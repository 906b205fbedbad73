/*
 * Opens the friends page with the server stubbed by noServer and checks its empty text. It then
 * follows the chat room row to the next page. Robolectric does not start an activity on click, so
 * the test reads the recorded intent with nextStartedActivity. It builds the chat room list from
 * that same intent, so any extras the row adds reach the new page.
 */
package com.veldalin.lingmeng.chat.activity

import com.veldalin.lingmeng.chat.noServer
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.init.CommonInit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Friends with no server answering: the list shows its empty text, and the chat room row opens
 * the chat room list, which shows its own.
 */
@RunWith(RobolectricTestRunner::class)
class FriendsActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun emptyFriendsOpenTheEmptyChatRoomList() {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        noServer()
        val friends = Robolectric.buildActivity(FriendsActivity::class.java).setup().get()
        idle()
        // Compared with the string resource rather than a literal, so the check holds in any
        // locale.
        assertEquals(friends.getString(R.string.no_friends), friends.findViewById<TextView>(R.id.emptyText).text.toString())

        friends.findViewById<View>(R.id.rl_chat_room_root).performClick()
        val started = shadowOf(friends).nextStartedActivity
        // A null component would make the comparison fail, so this also checks that the click
        // started an explicit intent.
        assertEquals(ChatRoomListActivity::class.java.name, started.component?.className)
        val rooms = Robolectric.buildActivity(ChatRoomListActivity::class.java, started).setup().get()
        idle()
        assertEquals(rooms.getString(R.string.no_chat_room), rooms.findViewById<TextView>(R.id.emptyText).text.toString())
    }
}
