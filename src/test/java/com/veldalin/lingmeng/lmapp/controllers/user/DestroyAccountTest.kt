package com.veldalin.lingmeng.lmapp.controllers.user

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.controllers.user.toasted
import com.veldalin.lingmeng.lmcore.controllers.user.user
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Deleting the account from settings: after the page's ten seconds, the bound number is checked with
 * its code, then the account is deleted: the user is signed out and the stand-in no longer has it.
 */
@RunWith(RobolectricTestRunner::class)
class DestroyAccountTest {

    @Test
    fun deletingTheAccountSignsOutAndRemovesIt() {
        val app = AppDriver().signIn("13900009005").closePopups().click("view_mine").click("ivSetting").click("rl_destroy_account")
        // The apply button waits ten seconds (real time) before it takes a tap.
        assertTrue("the apply button never took a tap", app.until { app.find("apply_cancel").isEnabled })
        app.click("apply_cancel").type("phone_num", "13900009005").click("get_code")
        app.type("code_num", "@sms:13900009005").click("apply_cancel")
        app.assertSees("立即注销")

        Thread.sleep(500) // the button takes no second tap within half a second
        app.click("apply_cancel")
        assertTrue(app.toasted("账号注销成功"))
        assertNull(app.user("13900009005"))
        assertFalse(SessionUtils.getIsRegUser())
    }
}
