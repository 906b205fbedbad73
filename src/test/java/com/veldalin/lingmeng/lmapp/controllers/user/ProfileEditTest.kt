/*
 * Signs in and edits the profile through the personal info screen, checking both the screen and
 * what the backend stored: a new nickname that returns on the Mine tab, and a royal user's renamed
 * mark with its change count.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {

    @Test
    fun aNewNicknameComesBackFromTheServerOnTheMineTab() {
        // With no argument, signIn signs in the number that is looked up in the store below.
        val app = AppDriver().signIn().closePopups().click("view_mine")
        assertTrue(app.shows("充值100元立即成为尚书")) // the royal band: the data file's 100 元 for 尚书, none recharged
        app.click("flEdit").click("rlytName")
            .type("edit_nickname", "夜航船").click("tvOperation")
        assertTrue(app.current is PersonalInfoActivity)
        assertTrue(app.shows("夜航船"))
        assertEquals("夜航船", app.backend!!.store().userByMobile("13800000001")!!.getString("nickname"))
        // Back on the Mine tab, which reloads when it is shown again.
        app.back().click("view_home").click("view_mine")
        assertTrue(app.current is MainActivity)
        assertTrue(app.shows("夜航船"))
    }

    @Test
    fun aRoyalOfLevelNineNamesTheirMarkWithOneOfTheirChanges() {
        val app = AppDriver().signIn("13900001006").closePopups().click("view_mine")
        // until waits for the royal band to load the user's status.
        assertTrue(app.until { "tvRoyalStatus: 上神" in app.texts() }) // the Mine tab's royal band names the user's royal level
        app.click("flEdit")
        assertTrue(app.shows("无名上神"))
        app.click("rlGodRootView").type("etGridEditView", "星河").click("tvEditGodConfirm")
        assertTrue(app.shows("星河上神"))
        val user = app.backend!!.store().userByMobile("13900001006")!!
        assertEquals("星河上神", user.getString("godName"))
        // The single rename counts as one change in the backend.
        assertEquals(1, user.getIntValue("godChanges"))
    }
}
