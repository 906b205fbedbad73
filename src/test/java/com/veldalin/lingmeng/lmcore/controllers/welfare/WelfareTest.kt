package com.veldalin.lingmeng.lmcore.controllers.welfare

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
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
 * achievements, the daily sign-in, the returning user's welfare and the new user's cash red packet.
 */
@RunWith(RobolectricTestRunner::class)
class WelfareTest {
    private val mobile = "13700000019"

    private fun user(app: AppDriver) = app.backend!!.store().userByMobile(mobile)

    @Test
    fun dailyTasksShowTheirProgressAndAFinishedOneAndItsBoxAreClaimed() {
        val app = AppDriver().signIn(mobile).closePopups()
        app.click("view_mine").tap("福利中心")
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
    fun achievementsCountWhatTheUserDidAndAReachedOneIsShownFirst() {
        val app = AppDriver().signIn(mobile).closePopups()
        app.click("view_mine").tap("福利中心").tap("成就")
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
