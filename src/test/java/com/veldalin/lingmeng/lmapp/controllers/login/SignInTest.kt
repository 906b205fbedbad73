/*
 * Drives the whole app through AppDriver against its backend: a new number signing in, a wrong
 * code, and signing out from settings. Each test starts its own AppDriver and checks both the
 * screens shown and the backend store's users and sessions.
 */
package com.veldalin.lingmeng.lmapp.controllers.login

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmapp.controllers.UserRegisterAgreementActivity
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signing in by phone, a wrong code and signing out, from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun aNewNumberSignsInWithTheCodeSentAndTheMineTabShowsTheNewUser() {
        val app = AppDriver().signIn("13800000001")
        // backend is nullable on AppDriver; the !! assumes this driver was built with one.
        val user = app.backend!!.store().userByMobile("13800000001")
        assertNotNull("the number became a user", user)
        assertTrue(SessionUtils.getIsRegUser())
        // the backend's first-login guidance: a live anchor of the data file, whose button goes to the room
        assertTrue(app.shows("去TA的直播间逛逛"))
        // closePopups comes first so the guidance dialog does not cover the Mine tab button.
        app.closePopups().click("view_mine")
        assertTrue(app.current is MainActivity)
        assertTrue(app.shows(user!!.getString("nickname")))
        assertTrue(app.shows(user.getString("userId")))
    }

    @Test
    fun aWrongCodeShowsTheServersMessageAndStaysSignedOut() {
        // From first launch: agree to the terms, settle half a second, answer a prompt, pick a
        // tab, then follow the Mine tab's login button to the code screen and ask a code for a new
        // number.
        val app = AppDriver().launch().click("tv_agree").also { it.settle(500) }.answer(true).click("tvGet").click("view_mine").click("btm_login")
            .click("cb_check_box").click("view_phone_number_fast_login")
            .type("phone_num", "13800000002").click("get_code")
        val sent = app.backend!!.lastSms("13800000002")
        // Types a code sure to differ from the one sent: "1111" if the SMS was "0000", otherwise
        // "0000".
        app.type("code_num", if (sent == "0000") "1111" else "0000").click("login_btn")
        assertTrue(app.shows("验证码错误，请重新输入"))
        assertTrue(app.current is LoginNewActivity)
        assertFalse(SessionUtils.getIsRegUser())
        // The failed login left no session in the store.
        assertEquals(0, app.backend.store().sessions.size)
    }

    @Test
    fun signingOutInTheSettingsLeavesTheMineTabSignedOut() {
        val app = AppDriver().signIn().closePopups().click("view_mine").click("ivSetting").click("exitBtn")
        // until polls, as the return to the main screen comes only after the sign-out work
        // finishes.
        assertTrue(app.until { app.current is MainActivity })
        assertEquals(0, app.backend!!.store().sessions.size)
        app.closePopups().click("view_mine") // the sign-in dialog that comes, closed first
        // Signed out, the Mine tab opens the register agreement screen instead of the user's page.
        assertTrue(app.current is UserRegisterAgreementActivity)
    }
}
