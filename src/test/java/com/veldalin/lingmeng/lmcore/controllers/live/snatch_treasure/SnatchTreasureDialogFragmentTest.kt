package com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/**
 * The snatch-treasure game opened in the room with no server answering: its main panel stays up,
 * and the rule panel opens over it and closes again.
 */
@RunWith(RobolectricTestRunner::class)
class SnatchTreasureDialogFragmentTest {

    @Test
    fun gameOpensWithoutServerAndTogglesItsRulePanel() {
        val port = ServerSocket(0).use { it.localPort }
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        SessionUtils.setUrl("http://127.0.0.1:$port/")
        CommonInit.getInstance().setBaseUrlByMode(true)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SnatchTreasureDialogFragment()
        fragment.show(activity.supportFragmentManager, "SnatchTreasureDialogFragment")
        val deadline = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val root = fragment.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.cl_main_root).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.cl_rule_root).visibility)

        root.findViewById<View>(R.id.btn_rule).performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.cl_rule_root).visibility)
        root.findViewById<View>(R.id.btn_rule_close).performClick()
        assertEquals(View.GONE, root.findViewById<View>(R.id.cl_rule_root).visibility)
    }
}
