package com.veldalin.lingmeng.lmcore.controllers.mainpage

import android.view.View
import android.widget.TextView
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The home tab from the app's start on the backend stand-in: its categories and their rooms, a
 * region's rooms and the search, as the data file holds them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h30000dp") // a screen tall enough for all the rooms' cards
class HomeListsTest {

    /** The home tab once the categories of the data file came (附近 is not among the app's own). */
    private fun home(): AppDriver = AppDriver().launch().click("tv_agree").also { assertTrue(it.shows("附近")) }
        .also { it.settle(500) }.answer(true).click("tvGet") // the main screen's prompts for storage and youth mode

    /** The rooms the category page on screen lists, a live one's name marked "(live)" as its card shows 直播中. */
    private fun rooms(app: AppDriver): List<String> = HomeTaps.shown<TextView>(HomeTaps.page(app), R.id.anchor_nickname).filter { it.text.isNotEmpty() }.map {
        val live = (it.parent as View).findViewById<TextView>(R.id.isOnlineImage)
        it.text.toString() + if (live?.isShown == true && live.text == "直播中") " (live)" else ""
    }

    private fun tap(app: AppDriver, text: String) = HomeTaps.tap(app, text)

    @Test
    fun theCategoriesListTheirRoomsWithTheirLiveState() {
        val app = home()
        assertTrue(app.texts().map { it.substringAfter(": ") }.containsAll(listOf("推荐", "热门", "舞神", "唱将", "附近")))
        // Live rooms first, then by heat; the data file's 22 rooms come in two pages of 20.
        assertTrue(app.until { rooms(app).toSet().size == 22 })
        val recommended = rooms(app)
        assertEquals(listOf("小鹿的歌房 (live)", "阿杰的舞台 (live)", "星光主题夜 (live)", "月亮电台"), recommended.take(4))
        assertEquals("新人01的直播间", recommended.last())

        tap(app, "唱将")
        assertEquals(listOf("小鹿的歌房 (live)"), rooms(app))
        tap(app, "舞神")
        assertEquals(listOf("阿杰的舞台 (live)"), rooms(app))
    }

    @Test
    fun theMaleAnchorsAreaOpensAllOfThemOnItsMorePage() {
        val app = home()
        assertTrue(app.shows("男神主播"))
        app.tap(HomeTaps.shown<View>(HomeTaps.page(app), R.id.iv_shadow).single { it.hasOnClickListeners() }).settle(500)
        assertEquals(ProgramExpandActivity::class.java, app.current.javaClass)
        assertTrue(app.shows("阿杰的舞台"))
        val names = HomeTaps.shown<TextView>(app.current.window.decorView, R.id.anchor_nickname).map { it.text.toString() }
        assertEquals(10, names.size)
        assertTrue(names.containsAll(listOf("阿杰的舞台", "新人02的直播间", "新人18的直播间")))
        assertFalse(names.contains("小鹿的歌房"))
    }

    @Test
    fun aRegionListsItsRooms() {
        val app = home()
        tap(app, "附近")
        // The most rooms are in 湖南, which the page starts with.
        assertTrue(app.until { rooms(app).size == 18 })
        app.click("btn_address")
        tap(app, "广东")
        assertEquals(listOf("小鹿的歌房", "月亮电台"), rooms(app))
        app.click("btn_address")
        tap(app, "浙江")
        assertEquals(listOf("阿杰的舞台"), rooms(app))
    }

    @Test
    fun theSearchFindsRoomsByNameOrAnchorAndAnEmptyOneAsksForWords() {
        val app = home().click("iv_search")
        app.type("search_text", "小鹿").click("search_big_button")
        assertTrue(app.shows("小鹿的歌房"))
        app.type("search_text", "阿杰").click("search_big_button")
        assertTrue(app.shows("阿杰的舞台"))
        assertFalse(app.texts().any { it.contains("小鹿的歌房") })

        val asked = app.backend!!.unhandled.size
        app.type("search_text", "  ").click("search_big_button")
        assertEquals("请输入关键字之后再查询", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(asked, app.backend!!.unhandled.size)
    }

    @Test
    fun theRecommendedAreasShowAndTheHotListsSchoolAndSameCityEntriesOpenTheirRooms() {
        val app = AppDriver().signIn("13900001003").also { assertTrue(it.shows("主播入驻协议")) }
            .click("tv_agree").click("tv_yes").click("view_home") // the anchor agreement, asked first
        // the guesses (热门), the newcomers (新秀) and the official picks (官方), titled with or without 推荐
        assertTrue(app.until { HomeTaps.shown<TextView>(HomeTaps.page(app), R.id.tv_title).map { it.text.toString().removeSuffix("推荐") }
                .containsAll(listOf("热门", "新秀", "官方")) })
        tap(app, "热门")
        tap(app, "同城交友")
        assertEquals(ProgramExpandActivity::class.java, app.current.javaClass)
        assertTrue(app.shows("月亮电台"))
        app.back()
        tap(app, "校园主播")
        assertTrue(app.shows("新人03的直播间") && app.shows("新人05的直播间"))
    }
}
