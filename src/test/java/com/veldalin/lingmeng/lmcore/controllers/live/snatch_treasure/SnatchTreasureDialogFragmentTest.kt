/*
 * The first test sets up the network layer toward a closed local port and shows
 * SnatchTreasureDialogFragment on a bare AppCompatActivity. After idling the looper for two
 * seconds, it checks the main and rule roots and toggles the rule panel with its open and close
 * buttons. The second test starts ScreensHost and opens PlayerActivity for program 1001. It adds a
 * TplBean to the public chat view, lays out the message list, clicks the first row and waits for
 * the game dialog to have a view.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.live.message.PublicChatMessageView
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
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
 * The snatch-treasure game opened in the room with no server answering: its main panel stays up,
 * and the rule panel opens over it and closes again. In the room, a tap on a public chat line that
 * leads to the treasure opens it.
 */
@RunWith(RobolectricTestRunner::class)
class SnatchTreasureDialogFragmentTest {

    @Test
    fun gameOpensWithoutServerAndTogglesItsRulePanel() {
        // Port 0 picks a free port, and the socket is closed straight away, so every request to it
        // finds nothing listening.
        val port = ServerSocket(0).use { it.localPort }
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        SessionUtils.setUrl("http://127.0.0.1:$port/")
        CommonInit.getInstance().setBaseUrlByMode(true)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SnatchTreasureDialogFragment()
        fragment.show(activity.supportFragmentManager, "SnatchTreasureDialogFragment")
        // This loop does not wait for a condition: it always runs the full 2 000 ms, idling every
        // 20 ms, so failed requests can come back and the panel can settle before its visibility
        // is read.
        val deadline = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val root = fragment.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.cl_main_root).visibility)
        // The rule panel starts GONE. The two clicks below are checked with no looper idling in
        // between, so the switch to VISIBLE and back must happen inside the click handlers
        // themselves.
        assertEquals(View.GONE, root.findViewById<View>(R.id.cl_rule_root).visibility)

        root.findViewById<View>(R.id.btn_rule).performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.cl_rule_root).visibility)
        root.findViewById<View>(R.id.btn_rule_close).performClick()
        assertEquals(View.GONE, root.findViewById<View>(R.id.cl_rule_root).visibility)
    }

    @Test
    fun tapOnATreasureChatLineOpensTheGameInTheRoom() {
        ScreensHost.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra(IntentParamKey.PROGRAM_ID.name, 1001)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        ScreensHost.idleUntil { activity.viewModel.errorState.value == -1 }
        val chat = activity.findViewById<PublicChatMessageView>(R.id.publicMessageView)
        // Only the textTouch value ties this line to the treasure. The click below on its row is
        // what is expected to open the game.
        chat.addMessage(TplBean(textTpl = "treasure", textTouch = "OpenRobTreasure"))
        // Measuring with UNSPECIFIED specs and laying out in a 600 by 400 box makes the list bind
        // a row, so getChildAt(0) returns a view to click instead of null.
        chat.messageRecyclerView.measure(0, 0)
        chat.messageRecyclerView.layout(0, 0, 600, 400)
        chat.messageRecyclerView.getChildAt(0).performClick()
        val game = { activity.supportFragmentManager.fragments.firstOrNull { it is SnatchTreasureDialogFragment } }
        // Showing a DialogFragment goes through the fragment manager, so its view exists only
        // after the looper has run. Until then, game() is null or has no view.
        ScreensHost.idleUntil { game()?.view != null }
        assertTrue(game()!!.requireView().findViewById<View>(R.id.cl_main_root).isShown)
    }
}
