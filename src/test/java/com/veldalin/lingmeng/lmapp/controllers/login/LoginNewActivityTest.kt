/*
 * Robolectric tests of the code login screen's get-code button. A well-formed number disables the
 * button while its request runs; with no server answering, the button is tappable again and no
 * sent notice appears. A malformed number is refused with a toast before any request, and the
 * button stays tappable.
 */
package com.veldalin.lingmeng.lmapp.controllers.login

import android.widget.EditText
import android.widget.TextView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.lmapp.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginNewActivityTest {

    @Test
    fun askingForACodeWithNoServerLeavesTheScreenReadyToAskAgain() {
        AppHost.start()
        val login = Robolectric.buildActivity(LoginNewActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.phone_num).setText("13800138000")
        val getCode = login.findViewById<TextView>(R.id.get_code)
        getCode.performClick()
        // Right after the tap the button is not clickable, which shows a request was started for
        // the eleven-digit number.
        assertFalse(getCode.isClickable)
        // Runs queued work until the button is clickable again; only the failed request's end
        // restores it.
        AppHost.idleUntil { getCode.isClickable }
        // The request failed: no countdown, no "sent" notice, still on the login screen.
        assertTrue(getCode.isClickable && getCode.isEnabled)
        assertNotEquals(login.getString(R.string.send_code_success), ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
    }

    @Test
    fun aMalformedNumberIsRefusedWithoutARequest() {
        AppHost.start()
        val login = Robolectric.buildActivity(LoginNewActivity::class.java).setup().get()
        // Seven digits, so the number check refuses it before a request is made.
        login.findViewById<EditText>(R.id.phone_num).setText("2380013")
        val getCode = login.findViewById<TextView>(R.id.get_code)
        getCode.performClick()
        assertEquals(login.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast())
        // Still clickable because no request was started to disable it.
        assertTrue(getCode.isClickable)
    }
}
