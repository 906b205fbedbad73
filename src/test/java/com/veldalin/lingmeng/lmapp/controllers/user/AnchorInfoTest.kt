package com.veldalin.lingmeng.lmapp.controllers.user

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import com.veldalin.lingmeng.lmcore.controllers.user.toasted
import com.veldalin.lingmeng.lmcore.controllers.user.user
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An anchor's info page (Mine tab, edit): hobbies picked from the stand-in's list are saved and shown
 * when the page opens again.
 */
@RunWith(RobolectricTestRunner::class)
class AnchorInfoTest {

    @Test
    fun anchorHobbiesAreSavedAndReadBack() {
        val app = AppDriver().signIn("13900001001").click("view_mine").click("flEdit").click("view_interest")
        app.clickText("唱歌").clickText("旅行").click("tv_submit").click("tvOperation")
        assertTrue(app.toasted("修改成功~！"))
        assertEquals("唱歌,旅行", app.user("13900001001")!!.getString("hobbies"))

        app.click("flEdit")
        app.assertSees("唱歌")
        app.assertSees("旅行")
    }
}
