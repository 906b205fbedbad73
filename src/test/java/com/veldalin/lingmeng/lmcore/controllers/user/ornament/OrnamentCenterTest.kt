package com.veldalin.lingmeng.lmcore.controllers.user.ornament

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import com.veldalin.lingmeng.lmcore.controllers.user.user
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.UserServiceHandler

/**
 * The ornament centre (Mine tab, 装扮) lists what the user bought in the coin store by kind: a medal is
 * worn by a tap and taken off from the worn row, a head frame is worn by a tap.
 */
@RunWith(RobolectricTestRunner::class)
class OrnamentCenterTest {

    @Test
    fun wearingAndTakingOffDressUps() {
        val app = AppDriver().signIn("13900001005").click("view_mine").click("tvUserWallet").clickText("萌币商城")
        app.clickText("萌新勋章", "llBtnGiftBuy").click("ivClose").clickText("星光头像框", "llBtnGiftBuy").click("ivClose")
        app.back().back().clickText("装扮")
        val userId = app.user("13900001005")!!.getLongValue("userId")
        val worn = { app.backend!!.handler(UserServiceHandler::class.java).bag(userId).filter { it.getBooleanValue("used") }.map { it.getString("name") } }

        app.clickText("萌新勋章").settle(600)
        assertEquals(listOf("萌新勋章"), worn())
        app.row("rv_badge_list", 1).settle(600)
        assertEquals(emptyList<String>(), worn())

        app.clickText("头像框").clickText("星光头像框").settle(600)
        assertEquals(listOf("星光头像框"), worn())
    }
}
