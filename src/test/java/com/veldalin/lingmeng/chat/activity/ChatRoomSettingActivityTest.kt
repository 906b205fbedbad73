/*
 * Drives the chat room settings page under Robolectric with noServer stubbing the backend. The
 * room's data reaches the page only through a sticky SettingBean posted before the activity is
 * built. The test checks the settings list, the edit page a row opens and the return to the list.
 * After each click or back press it idles the main looper, so posted UI work runs before the
 * asserts.
 */
package com.veldalin.lingmeng.chat.activity

import com.veldalin.lingmeng.chat.noServer
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.bean.beans.SettingBean
import com.veldalin.lingmeng.common.init.CommonInit
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The owner's chat room settings: the room's data shows in the list, a row opens its edit page
 * with the current value, and back returns to the list.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomSettingActivityTest {

    @Test
    fun settingsListOpensTheEditPageOfARowAndBackReturns() {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        noServer()
        // Posted sticky before the activity exists, so a subscriber that registers during setup
        // still receives it. The name "周末夜聊" that the page shows can come only from this bean.
        EventBus.getDefault().postSticky(SettingBean(chatRoomName = "周末夜聊", openStatus = true, password = ""))
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomSettingActivity::class.java)
            .putExtra(ChatRoomSettingActivity.CHATROOMID, "12")
        val activity = Robolectric.buildActivity(ChatRoomSettingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("周末夜聊", activity.findViewById<TextView>(R.id.tv_group_name).text.toString())
        // The title and tv_save together tell the two modes apart: save is hidden on the list and
        // shown on the edit page.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_save).visibility)

        activity.findViewById<View>(R.id.ll_group_name).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.group_name), activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_save).visibility)
        // The edit field opens holding the row's current value, here the name from the sticky
        // bean.
        assertEquals("周末夜聊", activity.findViewById<EditText>(R.id.et_content).text.toString())

        // Back while on the edit page returns to the settings list instead of finishing the
        // activity, as the title and the hidden save show.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.chatroom_setting), activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_save).visibility)
    }
}
