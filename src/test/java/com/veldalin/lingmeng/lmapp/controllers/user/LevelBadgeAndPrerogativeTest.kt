package com.veldalin.lingmeng.lmapp.controllers.user

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import com.veldalin.lingmeng.lmcore.controllers.user.inRow
import com.veldalin.lingmeng.lmcore.controllers.user.showing
import com.veldalin.lingmeng.lmcore.controllers.user.user
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.UserServiceHandler

/**
 * The Mine tab's level opens the user's level, whose 更多 opens the level rules; two medals bought in the coin store show on the badge
 * wall, where wearing one puts it on the user; the prerogatives count what the user's level unlocks.
 * The fans clubs joined in two rooms give the badge wall two fans plates, one of which is worn; the
 * Mine tab's 粉丝团 lists both clubs and takes the worn plate off.
 */
@RunWith(RobolectricTestRunner::class)
class LevelBadgeAndPrerogativeTest {

    @Test
    fun levelMedalsAndPrerogatives() {
        val app = AppDriver().signIn("13900001005").click("view_mine").click("flUserLevelRoot")
        app.assertSees("LV.12")
        app.click("tvOperation") // 更多: the level rules
        assertTrue(app.until { app.current is PushWebActivity })
        assertEquals(app.backend!!.url() + "rules/level.html", app.current.intent.getStringExtra(BusiConstant.PUSH_URL))

        app.back().back().click("tvUserWallet").clickText("萌币商城").clickText("勋章")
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
        // the level prerogatives' detail: what each level unlocks, and how to climb
        app.clickText("等级特权")
        app.assertSees("专属座驾")
        app.assertSees("如何快速升级")
    }

    @Test
    fun theFansPlatesOfTheClubsJoinedAreWornFromTheBadgeWall() {
        val app = AppDriver().signIn("13900001004")
        for (room in listOf("小鹿的歌房", "阿杰的舞台")) {
            app.click("view_home").tap(room)
            assertTrue(app.showing("tv_online_count"))
            app.click("tv_online_count").tap("粉丝榜").tap("团成员：0人").click("ll_bottom_button_root")
            assertTrue(app.shows("团成员 1"))
            app.closePopups().click("iv_close_room") // the club's and the online list's dialogs closed first
        }
        app.click("view_mine").clickText("徽章墙")
        app.assertSees("阿杰舞蹈的粉丝团")
        app.clickText("小鹿主播的粉丝团", "tvAdornBadge")
        app.assertSees("已佩戴的牌子(1/1)")
        assertEquals("取下", (app.inRow("小鹿主播的粉丝团", "tvAdornBadge") as android.widget.TextView).text.toString())
        app.back().clickText("粉丝团")
        assertTrue(app.shows("我加入的粉丝团(2)") && app.shows("我的粉丝牌子(2)"))
        app.assertSees("小鹿主播的粉丝团").assertSees("阿杰舞蹈的粉丝团")
        app.tap("取消佩戴")
        assertTrue(app.until { app.texts().none { it.endsWith(": 取消佩戴") } && app.texts().any { it.endsWith(": 佩戴") } })
    }
}
