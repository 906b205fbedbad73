package com.veldalin.lingmeng.lmapp.controllers.user

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import com.veldalin.lingmeng.lmcore.controllers.user.user
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.UserServiceHandler

/**
 * The Mine tab's level opens the user's level; two medals bought in the coin store show on the badge
 * wall, where wearing one puts it on the user; the prerogatives count what the user's level unlocks.
 */
@RunWith(RobolectricTestRunner::class)
class LevelBadgeAndPrerogativeTest {

    @Test
    fun levelMedalsAndPrerogatives() {
        val app = AppDriver().signIn("13900001005").click("view_mine").click("flUserLevelRoot")
        app.assertSees("LV.12")

        app.back().click("tvUserWallet").clickText("萌币商城").clickText("勋章")
        app.clickText("萌新勋章", "llBtnGiftBuy").click("ivClose").clickText("夜猫子勋章", "llBtnGiftBuy").click("ivClose")
        app.back().back().clickText("徽章墙").clickText("活动勋章").clickText("夜猫子勋章", "tvAdornBadge")
        app.assertSees("取下")
        val userId = app.user("13900001005")!!.getLongValue("userId")
        val worn = app.backend!!.handler(UserServiceHandler::class.java).bag(userId).filter { it.getBooleanValue("used") }
        assertEquals(listOf("夜猫子勋章"), worn.map { it.getString("name") })
        assertEquals(1, app.user("13900001005")!!.getJSONArray("badgesPic").size)

        app.back().clickText("我的特权")
        app.assertSees("等级特权")
        app.assertSees("1/3")
        app.assertSees("0/2")
    }
}
