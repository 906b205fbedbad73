package com.veldalin.lingmeng.squares.activity

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.squares.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/**
 * Publishing a text post while no server answers: the button is held during the content check,
 * and when the check fails the post stays on screen, unpublished, with the button usable again.
 */
@RunWith(RobolectricTestRunner::class)
class PublishStateActivityTest {

    @Test
    fun failedContentCheckKeepsThePostForAnotherTry() {
        val port = ServerSocket(0).use { it.localPort }
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        // This app's preferences, as the start's SharedPreferencesTask sets them (it may run later).
        SharedPreferencesUtils.init(RuntimeEnvironment.getApplication())
        SessionUtils.setUrl("http://127.0.0.1:$port/")
        CommonInit.getInstance().setBaseUrlByMode(true)
        val activity = Robolectric.buildActivity(PublishStateActivity::class.java).setup().get()

        activity.findViewById<EditText>(R.id.input_text).setText("今天的直播很精彩")
        val publish = activity.findViewById<TextView>(R.id.tvOperation)
        publish.performClick()
        assertFalse(publish.isEnabled)
        val deadline = System.currentTimeMillis() + 10_000
        while (!publish.isEnabled && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(publish.isEnabled)
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
