/*
 * Signs in and walks the Help and About pages: the help questions are listed, and tapping a notice
 * or the privacy rule opens the web page activity, the notice with an address under the backend's
 * URL.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Help (Mine tab) lists the stand-in's questions and notices by tab and opens one; About opens the
 * privacy rules.
 */
@RunWith(RobolectricTestRunner::class)
class HelpAndAboutTest {

    @Test
    fun helpNoticesAndAbout() {
        val app = AppDriver().signIn("13900009007").closePopups().click("view_mine").clickText("帮助与反馈")
        app.assertSees("如何充值萌豆？")
        app.assertSees("如何成为主播？")
        app.clickText("公告通知").clickText("商城每日20点刷新")
        assertTrue(app.until { app.current is PushWebActivity })
        // The web page receives its address as the PUSH_URL extra, the backend URL plus the
        // notice's path.
        assertEquals(app.backend!!.url() + "notice/store.html", app.current.intent.getStringExtra(BusiConstant.PUSH_URL))

        // Two backs leave the web page and the help page, returning to the Mine tab.
        app.back().back().clickText("关于我们").click("user_privacy_rule")
        assertTrue(app.until { app.current is PushWebActivity })
    }
}
