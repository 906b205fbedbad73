package com.veldalin.lingmeng.lmapp.controllers.user

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.lmcore.controllers.user.toasted
import com.veldalin.lingmeng.lmcore.controllers.user.user
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings show the bound number (from the settings tab); changing it takes the code sent to the bound
 * number (a wrong one is refused), then the new number and its code: the account is bound to it.
 */
@RunWith(RobolectricTestRunner::class)
class BindMobileTest {

    @Test
    fun changingTheBoundNumber() {
        val app = AppDriver().signIn("13900009003").closePopups().click("view_mine").click("ivSetting").click("tv_bind_phone_root")
        val userId = app.user("13900009003")!!.getLongValue("userId")
        app.assertSees("139xxxxxx03")

        app.click("btn_change").click("btn_code").type("et_phone_code", "0000")
        assertTrue(app.toasted("验证码错误，请重新输入"))
        app.type("et_phone_code", "@sms:13900009003")
        app.type("phone_num", "13900009013").click("get_code").type("code_num", "@sms:13900009013").click("login_btn")

        assertNull(app.user("13900009003"))
        assertEquals(userId, app.user("13900009013")!!.getLongValue("userId"))
    }
}
