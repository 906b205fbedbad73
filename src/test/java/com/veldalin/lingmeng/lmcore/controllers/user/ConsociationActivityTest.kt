/*
 * Clicks the anchor entry of ConsociationActivity and checks that the started intent names
 * ConsociationDetailActivity with SOURCE set to "Anchor". It then builds the detail screen from
 * that same intent and waits for its network failure text.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.view.View
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Joining and cooperation: the anchor entry opens the application for anchors, which with no
 * server answering shows its network error page.
 */
@RunWith(RobolectricTestRunner::class)
class ConsociationActivityTest {

    @Test
    fun anchorEntryOpensTheApplicationWithItsErrorPage() {
        ScreensHost.start()
        ScreensHost.login()
        val activity = Robolectric.buildActivity(ConsociationActivity::class.java).setup().get()
        // The !! fails the test at once if the click started no screen.
        val detail = ScreensHost.startedBy { activity.findViewById<View>(R.id.iv_anchor).performClick() }!!
        assertEquals(ConsociationDetailActivity::class.java.name, detail.component?.className)
        assertEquals("Anchor", detail.getStringExtra(IntentParamKey.SOURCE.name))

        // Building from the captured intent hands the detail screen the SOURCE extra that the
        // entry set.
        val screen = Robolectric.buildActivity(ConsociationDetailActivity::class.java, detail).setup().get()
        assertTrue(ScreensHost.waitForText(screen.window.decorView, "网络连接失败，请检查网络后重试"))
    }
}
