/*
 * Opens the password screen directly at its confirm step, with the first entry given in the
 * intent, then types and submits the second entry. A matching pair must keep the password and show
 * the opened toast. A different pair must keep nothing and show the not-the-same message.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.adolescent

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Youth mode is turned on from the password screen's second step: the guardian password is kept
 * only when the second entry matches the first, and the button waits for four digits.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordActivityTest {

    @Before
    fun init() {
        ScreensHost.start()
        // Each test starts with the same empty kept value, so the mismatch case can assert that it
        // stays unchanged.
        SessionUtils.setAdolescentPassword("")
    }

    /**
     * Skips the set step: the first entry travels as PASSWORD_PROTECT, and only the second entry
     * is typed here.
     */
    private fun confirmStep(first: String, second: String): PasswordActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PasswordActivity::class.java)
                .putExtra(IntentParamKey.SOURCE.name, "adolescent")
                .putExtra("TYPE", PasswordActivity.CONFIRM_PSD)
                .putExtra("PASSWORD_PROTECT", first)
        val activity = Robolectric.buildActivity(PasswordActivity::class.java, intent).setup().get()
        val button = activity.findViewById<TextView>(R.id.ctv)
        // The first three characters, for example "123" from "1234", must leave the button
        // disabled, and the full entry must then enable it.
        activity.findViewById<EditText>(R.id.et).setText(second.take(3))
        assertFalse(button.isEnabled)
        activity.findViewById<EditText>(R.id.et).setText(second)
        assertTrue(button.isEnabled)
        button.performClick()
        // Running the main looper's queued work lets anything the click posted, such as the toast,
        // happen before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun matchingSecondEntryTurnsYouthModeOn() {
        confirmStep("1234", "1234")
        assertEquals("1234", SessionUtils.getAdolescentPassword())
        assertEquals("青少年模式已开启", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun differentSecondEntryKeepsYouthModeOff() {
        // For "1234" against "4321", both inputs have the same length, so the button enables and
        // only the comparison can refuse them.
        val activity = confirmStep("1234", "4321")
        assertEquals("", SessionUtils.getAdolescentPassword())
        assertEquals(activity.getString(R.string.psd_not_the_same), ShadowToast.getTextOfLatestToast())
    }
}
