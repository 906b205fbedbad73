package com.veldalin.lingmeng.lmcore.controllers.user.card

import android.os.Looper
import android.view.View
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The month card page with no server answering still offers to open the card, and the button
 * opens the choice of payment.
 */
@RunWith(RobolectricTestRunner::class)
class NewMonthCardActivityTest {

    @Test
    fun openButtonShowsThePaymentChoice() {
        ScreensHost.start()
        ScreensHost.login()
        val activity = Robolectric.buildActivity(NewMonthCardActivity::class.java).setup().get()
        assertTrue(ScreensHost.waitForText(activity.window.decorView, "立即开通"))
        activity.findViewById<View>(R.id.tvBtnRecharge).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("PayListViewDialogFragment")?.isAdded == true)
    }
}
