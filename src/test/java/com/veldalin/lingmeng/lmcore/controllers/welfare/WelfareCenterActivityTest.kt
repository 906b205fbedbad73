/*
 * Starts ScreensHost, logs in, then builds the welfare centre activity under Robolectric. It taps
 * the sign-in button and reads the activity's WelfareCenterViewModel for the loading flag and the
 * sign-in result.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.viewmodel.WelfareCenterViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Daily sign-in in the welfare centre: with no server the sign-in is sent, fails and is not
 * counted, and the button stays ready for another try.
 */
@RunWith(RobolectricTestRunner::class)
class WelfareCenterActivityTest {

    @Test
    fun failedSignInIsNotCountedAndCanBeRetried() {
        // start then login run before the activity is built, in this order.
        ScreensHost.start()
        ScreensHost.login()
        val activity = Robolectric.buildActivity(WelfareCenterActivity::class.java).setup().get()
        assertTrue(ScreensHost.waitForText(activity.window.decorView, "七日签到"))
        val signIn = activity.findViewById<TextView>(R.id.tvSigninBtn)
        // ViewModelProviders.of(activity) returns the instance the activity already holds, so the
        // test reads the state the click changes.
        val model = ViewModelProviders.of(activity).get(WelfareCenterViewModel::class.java)

        signIn.performClick()
        // The flag is set by the click itself, since it is checked before any looper is idled.
        assertTrue(model.mIsLoading)
        ScreensHost.idleUntil { !model.mIsLoading }
        assertFalse(model.mIsLoading)
        // assertNotEquals(true, …) passes for false and for null, as a failed request may leave
        // the value unset.
        assertNotEquals(true, model.signinSuccess.value)
        assertEquals("签到", signIn.text.toString())
        assertTrue(signIn.isEnabled)
    }
}
