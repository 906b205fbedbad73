package com.veldalin.lingmeng.lmcore.controllers.live.game

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.HomeTaps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A viewer's games, draws and promotions in a room entered from the home list: a game's
 * server and billing are not rebuilt, so each opens from its place in the room and shows that it is
 * not open, and nothing is won or paid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2000dp-h3000dp") // wide enough for all the more menu's items
class RoomGamesTest {

    /** The data file's room manager (50000 coins) in 小鹿的歌房, which is live. */
    private fun room(): AppDriver {
        val app = AppDriver().signIn("13900001004")
        HomeTaps.tap(app, "小鹿的歌房")
        assertTrue(app.until { (app.current as? PlayerActivity)?.viewModel?.loginSuccessData?.value != null })
        return app
    }

    private fun coins(app: AppDriver) = app.backend!!.store().user(1004).getLongValue("coin")

    @Test
    fun gamesDrawsAndPromotionsOfTheMoreMenuOpenClosed() {
        val app = room()
        for ((item, state) in listOf("幸运转盘" to "幸运转盘暂未开放", "翻牌" to "翻牌暂未开放", "福袋" to "活动暂未开放",
                "豪车工厂" to "豪车工厂暂未开放", "闯关" to "闯关暂未开放")) {
            app.closePopups().click("tv_action_more") // the last game's dialog closed first
            HomeTaps.tap(app, item)
            assertTrue(item, app.until { ShadowToast.showedToast(state) })
            // the game's panel, opened closed, stands in front of the room: the back key closes it (豪车工厂 asks first)
            if (app.roots().first() !== app.current.window.decorView) {
                app.back()
                if (app.texts().contains("rightText: 确认")) app.click("rightText")
            }
        }
        // the room's games list, whose games open closed too
        app.closePopups().click("tv_action_more")
        HomeTaps.tap(app, "游戏")
        val games = app.find("rv_list") as androidx.recyclerview.widget.RecyclerView
        assertEquals(3, games.childCount)
        app.row("rv_list", 3) // the dinosaur egg
        assertTrue(app.until { ShadowToast.getTextOfLatestToast() == "砸蛋暂未开放" })
        assertEquals(50000, coins(app))
    }

    @Test
    fun theRankedPkWindowShowsTheAnchorsSeasonItsRankingRecordsAndGivers() {
        val app = room().click("tv_action_more")
        HomeTaps.tap(app, "PK段位赛")
        // the room's anchor in the data file's season: 2 wins and a loss, 50 points (白银), second of the season
        assertTrue(app.shows("白银") && app.shows("NO.2") && app.shows("66%") && app.shows("S2赛季冠军"))
        assertTrue(app.shows("新增欢乐斗模式")) // the guide bubble over the window, closed first
        app.back()
        app.tap("S3赛季榜单")
        assertTrue(app.until { app.texts().containsAll(listOf("sdcSecondContent: 阿杰舞蹈", "tvFourthContent: 60", "sdcSecondContent: 月亮电台")) })
        app.back()
        app.swipe("vpPkRankPager", 2) // the last three days' PKs: the oldest of the season is left out
        assertTrue(app.until { app.texts().containsAll(listOf("tvThirdContent: -10", "tvThirdContent: +30", "sdcSecondContent: 月亮电台")) })
        app.swipe("vpPkRankPager", 3) // the givers, the manager first, and his MVPs
        assertTrue(app.shows("5200") && app.shows("萌币达人"))
        app.tap("MVP记录")
        assertTrue(app.shows("MVP总次数：1"))
    }

    @Test
    fun theAnchorsVaultTakesOneHelpADayAndRanksTheHelpers() {
        val app = room().click("tv_action_more")
        HomeTaps.tap(app, "主播金库")
        assertTrue(app.shows("满50元可以提现，差50.0元主播可提现"))
        app.tap("投币助力")
        assertTrue(app.shows("0.5元") && app.shows("今日已投币"))
        app.click("btn_explain_close").click("btn_rank")
        assertTrue(app.shows("房管老王") && app.shows("+0.5元"))
    }

    @Test
    fun aGiftRedPacketFromTheAnchorsCardTakesWholeHundredsAndIsNotSent() {
        val app = room().click("tv_room_name")
        assertTrue(app.shows("@TA"))
        app.click("btn_red_packet")
        assertTrue(app.shows("小鹿主播（1001）"))
        app.type("et_beans_count", "150").click("btn_send")
        assertEquals("输入萌豆额不符合规则，请重新输入", ShadowToast.getTextOfLatestToast())
        app.type("et_beans_count", "200").click("btn_send").click("tvNewAlertBtnRight")
        assertEquals("红包暂未开放", ShadowToast.getTextOfLatestToast())
        assertEquals(50000, coins(app))
    }
}
