package com.veldalin.lingmeng.lmcore.controllers.welfare

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.StatisticsServiceHandler
import server.TaskServiceHandler
import java.time.LocalDate

/**
 * The welfare jobs from the app's start, on the backend stand-in: the daily tasks and their awards,
 * achievements, the daily sign-in, the returning user's welfare, the new user's cash red packet and tasks
 * paid in cash (with the log of cash incomes), the growth milestones of the user's level, and the online boxes that the
 * time watching rooms opens.
 */
@RunWith(RobolectricTestRunner::class)
class WelfareTest {
    private val mobile = "13700000019"

    private fun user(app: AppDriver) = app.backend!!.store().userByMobile(mobile)

    @Test
    fun dailyTasksShowTheirProgressAndAFinishedOneAndItsBoxAreClaimed() {
        val app = AppDriver().signIn(mobile).closePopups()
        app.click("view_mine").tap("福利中心").closePopups() // the red packet the new user tasks' page opened
        assertTrue(app.shows("每日签到(0/1)"))
        assertTrue(app.shows("在直播间发言3次(0/3)"))
        app.clickText("每日签到(0/1)", "tv_go")
        assertTrue(app.shows("已连续签到1天"))
        // the first sign-in reaches an achievement: the backend tells the user (FinishAchievementMessage); its dialog
        // and the sign-in's are closed in the order they stand in front
        assertTrue(app.shows("初来乍到"))
        app.closePopups(keep = "tvKnow").click("tvKnow").closePopups().back().back()
        app.tap("福利中心").clickText("每日签到(1/1)", "tv_go")
        assertTrue(app.shows("已完成"))
        assertEquals(20L, user(app).getLongValue("moCoin"))
        // The task's activity (20) opens the day's first box (the achievement it reached closed first).
        app.closePopups().click("iv_first")
        assertTrue(app.until { user(app).getLongValue("moCoin") == 40L })
    }

    @Test
    fun aLineSaidInARoomCountsForTheSpeakingTask() {
        val app = AppDriver().signIn("13900001004").click("view_home").tap("小鹿的歌房")
        app.click("tv_action_chat").type("chatInputText", "大家好").click("sendBtn")
        assertTrue(app.shows("房管老王：大家好"))
        app.closePopups().back() // the room left
        app.click("view_mine").tap("福利中心")
        assertTrue(app.shows("在直播间发言3次(1/3)"))
    }

    @Test
    fun aGiftSentInARoomCountsForTheGiftTask() {
        val app = AppDriver().signIn("13900001005").click("view_home").tap("小鹿的歌房")
        app.closePopups().click("tv_action_gift").tap("玫瑰").click("sendActionBtn") // the room's guard offer closed
        assertTrue(app.shows("萌币达人 送出 1个玫瑰"))
        app.closePopups().back() // the gift panel and the room left
        app.click("view_mine").tap("福利中心")
        assertTrue(app.shows("送出一个礼物(1/1)"))
    }

    @Test
    fun achievementsCountWhatTheUserDidAndAReachedOneIsShownFirst() {
        val app = AppDriver().signIn(mobile).closePopups()
        app.click("view_mine").tap("福利中心").closePopups().tap("成就")
        assertTrue(app.shows("初来乍到"))
        assertTrue(app.texts().containsAll(listOf("tv_name: 小试牛刀", "tv_process: 0/1")))
        app.back().tap("签到")
        assertTrue(app.shows("初来乍到"))
        app.closePopups(keep = "tvKnow").click("tvKnow").closePopups().back()
        app.tap("福利中心").tap("成就").tap("初来乍到")
        assertTrue(app.shows("进度 1/1"))
        app.tap("优先展示")
        assertTrue(app.shows("展示中"))
    }

    @Test
    fun signingTodayMarksTheDayAndASecondTryFindsItSigned() {
        val app = AppDriver().signIn(mobile).closePopups()
        app.click("view_mine").tap("签到")
        assertTrue(app.shows("已连续签到1天"))
        val userId = user(app).getLongValue("userId")
        assertTrue(app.backend!!.handler(TaskServiceHandler::class.java).signedOn(userId, LocalDate.now()))
        // the achievement this sign-in reached pops up on this page (in front of the sign-in's dialog or behind it), or on
        // the main screen when it came before the page was in front
        app.closePopups(keep = "tvKnow").click("tvKnow").closePopups()
        app.back().closePopups()
        app.tap("签到").settle(1000)
        assertFalse(app.texts().any { it.startsWith("tvTips") })
        app.click("ivSignin")
        assertTrue(app.shows("已连续签到1天"))
    }

    @Test
    fun aReturningUserTakesTheLoginGiftInTheRoomAndSeesTheTasks() {
        val app = AppDriver().signIn("13900001905")
        app.click("view_mine").tap("福利中心").clickText("在直播间发言3次(0/3)", "tv_go")
        assertTrue(app.until { app.current is PlayerActivity })
        assertTrue(app.shows("萌豆x100"))
        app.click("iv_get")
        assertTrue(app.shows("回归萌豆"))
        assertTrue(app.shows("签到1次"))
        app.click("iv_award_get_1")
        assertEquals("领取成功~！", ShadowToast.getTextOfLatestToast())
        assertEquals(100L, app.backend!!.store().userByMobile("13900001905").getLongValue("coin"))
        assertTrue(app.until { app.find("iv_award_get_1").getTag(R.id.view_tag_item_value) == "Received" })
    }

    @Test
    fun aNewUsersTaskPaysCashWhichTheIncomeLogLists() {
        val app = AppDriver().signIn(mobile).closePopups()
        // the new user tasks' page opens today's red packet by itself: its result closed
        app.click("view_mine").tap("福利中心").closePopups().tap("新手任务").clickText("新人签到(0/1)", "tv_go")
        app.closePopups(keep = "tvKnow").click("tvKnow").closePopups().back().back()
        app.tap("福利中心").tap("新手任务").clickText("新人签到(1/1)", "tv_go")
        assertTrue(app.shows("已领0.20元"))
        app.tap("提现记录")
        assertTrue(app.until { app.texts().containsAll(listOf("tv_name: 新人签到", "tv_name: 现金红包第1天", "tv_cash_count: 现金：0.50元")) })
    }

    @Test
    fun theNewUserTasksWithdrawOpensTheWithdrawPage() {
        val app = AppDriver().signIn(mobile).closePopups()
        // the income log opened and left with the header's back: 提现 stays on the tasks' page
        app.click("view_mine").tap("福利中心").closePopups().tap("新手任务").tap("提现记录").click("ivBack").tap("提现")
        assertTrue(app.until { app.current is PushWebActivity })
        assertEquals(app.backend!!.url() + "rules/withdraw.html", app.current.intent.getStringExtra(BusiConstant.PUSH_URL))
        // the daily tasks' 提现 opens it too
        app.back().tap("每日任务").tap("提现")
        assertTrue(app.until { app.current is PushWebActivity })
    }

    @Test
    fun aGrowthMilestoneReachedIsClaimedForItsAward() {
        val app = AppDriver().signIn("13900001005")
        app.click("view_mine").tap("福利中心").tap("成长任务")
        assertTrue(app.shows("成长任务：等级提升至 Lv20"))
        app.clickText("Lv5", "tv_go")
        assertTrue(app.until { app.backend!!.store().userByMobile("13900001005").getLongValue("moCoin") == 20100L })
        assertTrue(app.shows("已领取"))
    }

    @Test
    fun anOnlineBoxOpensAfterAMinuteWatchingARoomAndIsClaimedForItsCash() {
        val app = AppDriver().signIn("13900001005").click("view_home").tap("小鹿的歌房")
        assertTrue(app.until { app.current is PlayerActivity })
        app.click("ivLuckyGuardClose") // the lucky user's trial guard pops up on entering: closed
        app.settle(60_000)
        app.click("iv_close_room").click("view_mine").tap("福利中心")
        assertTrue(app.shows("可领取"))
        assertTrue(app.texts().containsAll(listOf("tv_cash: 20萌币", "tv_status: 未开始")))
        app.tap("可领取")
        assertTrue(app.until { app.texts().containsAll(listOf("tv_status: 0.10元", "tv_cash_count: 现金：0.10元")) })
    }

    @Test
    fun aNewUserOpensTodaysCashRedPacketAndSeesItInTheRoom() {
        val app = AppDriver().signIn(mobile)
        // the first-login guidance and the operation pop-up come first (and the download gift may)
        app.back().back()
        if (runCatching { app.find("iv_open") }.isFailure) app.back()
        app.click("iv_open")
        assertTrue(app.until { app.current is PlayerActivity })
        assertTrue(app.shows("明天领0.50元"))
        assertTrue(app.texts().contains("tv_cash: 0.30"))
        assertTrue(app.backend!!.handler(StatisticsServiceHandler::class.java).reports
                .any { it.getString("eventCode") == "NewUserRandomRoom" })
    }
}
