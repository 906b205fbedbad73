package com.veldalin.lingmeng.lmcore.controllers.user

import android.view.View
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The wallet with no server answering shows its error page; customer service has no address to
 * open, and the recharge button opens the recharge centre.
 */
@RunWith(RobolectricTestRunner::class)
class UserWalletActivityTest {

    @Test
    fun errorPageServiceAndRecharge() {
        ScreensHost.start()
        ScreensHost.login()
        val activity = Robolectric.buildActivity(UserWalletActivity::class.java).setup().get()
        ScreensHost.idleUntil { activity.findViewById<View>(R.id.clExceptionRootView).isShown }
        assertTrue(activity.findViewById<View>(R.id.clExceptionRootView).isShown)

        activity.findViewById<View>(R.id.tvService).performClick()
        assertEquals("客服信息获取失败~！", ShadowToast.getTextOfLatestToast())
        assertEquals(RechargeCenterActivityNew::class.java.name,
                ScreensHost.startedBy { activity.findViewById<View>(R.id.tvBtnRecharge).performClick() }?.component?.className)
    }
}
