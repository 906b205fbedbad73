/*
 * Runs InviteFriendsActivity against a server that never answers. The first test points the common
 * network layer at a free local port and polls the main looper by hand until the error layout
 * shows. The second waits for the reload button, sets the activity's InviteFriendsViewModel result
 * by hand, then opens both record dialogs and taps the box.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.invite

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsInfo
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsMainInfo
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.viewmodel.InviteFriendsViewModel
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/**
 * The invite-friends page, with no server answering: the box query fails and the page shows its
 * network error with a reload button.
 */
@RunWith(RobolectricTestRunner::class)
class InviteFriendsActivityTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun invitePageShowsTheNetworkErrorWithoutServer() {
        // The socket is closed at once by use, so the chosen port is free and nothing answers on
        // it.
        val port = ServerSocket(0).use { it.localPort }
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        SessionUtils.setUrl("http://127.0.0.1:$port/")
        CommonInit.getInstance().setBaseUrlByMode(true)

        val activity = Robolectric.buildActivity(InviteFriendsActivity::class.java).setup().get()
        // A hand-made poll: each pass idles the looper, sleeps 20 ms so work off the main thread
        // can post back, and finds the view again, until it is shown or 10 seconds pass.
        var error: View? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (error?.isShown != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            error = activity.findViewById(R.id.linearLayout6)
        }
        assertTrue(error?.isShown == true)
        assertTrue(activity.findViewById<View>(R.id.tv_reload).isShown)
        // The empty text must equal the network_unenable string resource.
        assertEquals(activity.getString(R.string.network_unenable),
            activity.findViewById<TextView>(R.id.emptyText).text.toString())
    }

    /**
     * With the page's answer (three friends, one box) handed to it, its record links open their
     * records, which end in the network error; a tap on the box asks to open it, and the failure
     * puts the box back with its count.
     */
    @Test
    fun pageWithFriendsAndABoxOpensItsRecordsAndAsksToOpenTheBox() {
        val activity = Robolectric.buildActivity(InviteFriendsActivity::class.java).setup().get()
        // Waiting for the reload button first means the page's own failed query has shown before
        // the result is set by hand.
        ScreensHost.idleUntil { activity.findViewById<View>(R.id.tv_reload)?.isShown == true }
        // friendNum 3 becomes the record title 邀友记录(3人), and boxNum 1 is the box count checked at
        // the end.
        ViewModelProviders.of(activity).get(InviteFriendsViewModel::class.java).result.value =
                InviteFriendsInfo(yaoYouInfo = InviteFriendsMainInfo(boxNum = 1, friendNum = 3))
        assertEquals("邀友记录(3人)", activity.findViewById<TextView>(R.id.tv_record_title).text.toString())
        val error = activity.getString(R.string.network_unenable)
        // Each link is paired with the tag of the dialog it adds, so that dialog is found by its
        // tag and checked for the error text.
        listOf(R.id.tv_record to "InviteUserRecordDialogFragment", R.id.tv_record_more to "InviteRecordDialogFragment").forEach { (link, tag) ->
            assertTrue(activity.findViewById<View>(link).isShown)
            activity.findViewById<View>(link).performClick()
            ScreensHost.idleUntil { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
            assertTrue(tag, ScreensHost.waitForText(activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView(), error))
        }

        activity.findViewById<View>(R.id.iv_box).performClick()
        val waiting = activity.findViewById<View>(R.id.iv_waiting_bg)
        // The waiting background is shown on the click itself, before any looper turn.
        assertTrue(waiting.isShown)
        // The wait needs both the saveBoxAward request and the hidden waiting background; after
        // the failure the box is back and its count is still 1.
        ScreensHost.idleUntil { server.saw("live/room/mini/saveBoxAward") && !waiting.isShown }
        assertTrue(server.saw("live/room/mini/saveBoxAward"))
        assertTrue(!waiting.isShown && activity.findViewById<View>(R.id.iv_box).isShown)
        assertEquals("1", activity.findViewById<TextView>(R.id.tv_box_count).text.toString())
    }
}
