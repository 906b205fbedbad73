/*
 * Opens the daily sign-in page, waits for its record button's label, and taps it. It then searches
 * the activity's fragments and their child fragments for an added award dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.signin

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
 * The daily sign-in page opens with no server answering, and its record button shows the list
 * of sign-in awards.
 */
@RunWith(RobolectricTestRunner::class)
class NewSigninActivityTest {

    @Test
    fun recordOpensTheAwardList() {
        ScreensHost.start()
        ScreensHost.login()
        val activity = Robolectric.buildActivity(NewSigninActivity::class.java).setup().get()
        assertTrue(ScreensHost.waitForText(activity.window.decorView, "签到记录"))
        activity.findViewById<View>(R.id.tvRecord).performClick()
        // Runs the queued main-thread work so the dialog's fragment transaction commits before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog may be added to the activity's manager or to a fragment's child manager, so
        // one level of children is included in the search.
        val shown = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        assertTrue(shown.any { it is NewSigninAwardDialogFragment && it.isAdded })
    }
}
