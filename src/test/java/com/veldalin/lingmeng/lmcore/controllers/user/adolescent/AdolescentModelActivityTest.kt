/*
 * Checks that the youth-mode button's label and target follow the kept password. With none kept,
 * the button opens the password screen in its set step. Once one is kept, the button opens the
 * password screen in its cancel step and passes that password along.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.adolescent

import android.view.View
import android.widget.TextView
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The youth-mode screen offers to turn the mode on (set a password) while no password is kept,
 * and to turn it off (enter the kept password) once one is.
 */
@RunWith(RobolectricTestRunner::class)
class AdolescentModelActivityTest {

    @Before
    fun init() {
        ScreensHost.start()
    }

    /**
     * Builds a fresh activity on each call, so the label reflects the password kept when this call
     * sets the activity up; the `!!` fails the test if the click starts nothing.
     */
    private fun tapButton(expectedLabel: String) = Robolectric.buildActivity(AdolescentModelActivity::class.java).setup().get().let {
        assertEquals(expectedLabel, it.findViewById<TextView>(R.id.tvOpenAdolescent).text.toString())
        ScreensHost.startedBy { it.findViewById<View>(R.id.tvOpenAdolescent).performClick() }!!
    }

    @Test
    fun offOpensPasswordSettingAndOnOpensPasswordCheck() {
        SessionUtils.setAdolescentPassword("")
        val set = tapButton("开启青少年模式")
        assertEquals(PasswordActivity::class.java.name, set.component?.className)
        assertEquals("SET_PSD", set.getStringExtra("TYPE"))

        // Stored before the second build, because the first activity is not reused and the new
        // label must come from a fresh setup.
        SessionUtils.setAdolescentPassword("1234")
        val cancel = tapButton("关闭青少年模式")
        assertEquals("CANCEL_PSD", cancel.getStringExtra("TYPE"))
        assertEquals("1234", cancel.getStringExtra("PASSWORD_PROTECT"))
    }
}
