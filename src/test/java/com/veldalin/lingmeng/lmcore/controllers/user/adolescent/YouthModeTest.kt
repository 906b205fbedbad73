package com.veldalin.lingmeng.lmcore.controllers.user.adolescent

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone

/**
 * The youth mode from the app's start: its password turns it on and opens the restricted home with
 * the stand-in's videos; leaving needs that password, and a wrong one is refused.
 */
@RunWith(RobolectricTestRunner::class)
class YouthModeTest {
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun aPasswordTurnsTheModeOnAndOnlyThatPasswordTurnsItOff() {
        // Noon where the user is: from 22:00 to 6:00 the restricted home sends the user away.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
        val app = AppDriver().signIn("13700000091").closePopups()
        app.click("view_mine").click("ivSetting").click("rlAdolescentRootView").click("tvOpenAdolescent")
        app.type("et", "1234").click("ctv").type("et", "1234").click("ctv")
        assertEquals("青少年模式已开启", ShadowToast.getTextOfLatestToast())
        assertTrue(app.until { app.current is AdolescentMainActivity })
        assertTrue(app.shows("【认识星空】"))
        assertTrue(app.shows("【动物朋友】"))
        app.click("tvExit").type("et", "0000").click("ctv")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertTrue(app.current is PasswordActivity)
        app.type("et", "1234").click("ctv")
        assertEquals("青少年模式已关闭", ShadowToast.getTextOfLatestToast())
        assertTrue(app.until { app.current is MainActivity })
    }
}
