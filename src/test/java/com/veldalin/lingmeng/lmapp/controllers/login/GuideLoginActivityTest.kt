/*
 * Robolectric test of the guide login screen: a phone-login tap is refused with a toast while the
 * terms box is unticked, and the same tap after ticking it starts the code login screen.
 */
package com.veldalin.lingmeng.lmapp.controllers.login

import android.view.View
import android.widget.CheckBox
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmapp.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GuideLoginActivityTest {

    @Test
    fun phoneLoginWaitsForTheTermsThenOpensTheCodeLogin() {
        AppHost.start()
        SessionUtils.recordNativePrivacyStatus("True")
        val guide = Robolectric.buildActivity(GuideLoginActivity::class.java).setup().get()
        val phoneLogin = guide.findViewById<View>(R.id.view_phone_number_fast_login)
        phoneLogin.performClick()
        // The box is still unticked here, so the tap only raises this toast and starts no screen.
        assertEquals("请勾选同意协议", ShadowToast.getTextOfLatestToast())

        guide.findViewById<CheckBox>(R.id.cb_check_box).isChecked = true
        // The wait is longer than the 500 ms window, so the second tap is not taken for a repeat
        // of the first and dropped.
        Thread.sleep(510) // a second tap within 500 ms is dropped
        phoneLogin.performClick()
        // One-tap sign-in is not available here, so the code login opens.
        assertEquals(LoginNewActivity::class.java.name, AppHost.nextStarted().component?.className)
    }
}
