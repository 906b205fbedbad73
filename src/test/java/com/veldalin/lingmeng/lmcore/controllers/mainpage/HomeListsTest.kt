package com.veldalin.lingmeng.lmcore.controllers.mainpage

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldalin.lingmeng.AppDriver
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments.adapter.ProgramFragmentAdapter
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
@Config(qualifiers = "h6000dp") // a screen tall enough for all the rooms' cards
class HomeListsTest {

    /** The home tab once the categories of the data file came (附近 is not among the app's own). */
    private fun home(): AppDriver = AppDriver().launch().click("tv_agree").also { assertTrue(it.shows("附近")) }

    /**
     * The rooms the category page on screen lists (the view pager lays out its neighbours too), a
     * live one's name marked "(live)" as its card shows 直播中.
     */
    private fun rooms(app: AppDriver): List<String> {
        val pager = app.current.findViewById<ViewPager>(R.id.vp_home)!!
        val page = (pager.adapter as ProgramFragmentAdapter).getCurrentFragment(pager.currentItem)!!.requireView()
        val names = mutableListOf<String>()
        fun collect(view: View) {
            if (view is TextView && view.id == R.id.anchor_nickname && view.isShown) {
                val live = (view.parent as View).findViewById<TextView>(R.id.isOnlineImage)
                names += view.text.toString() + if (live?.isShown == true && live.text == "直播中") " (live)" else ""
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(page)
        return names
    }

    /** Taps the view that shows exactly [text], or the list row holding it (the category titles and rows have no id). */
    private fun tap(app: AppDriver, text: String) {
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        var view = app.roots().firstNotNullOfOrNull(::find)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        assertTrue("nothing to tap shows $text", view?.performClick() == true)
        app.settle(1000)
    }

    @Test
    fun theCategoriesListTheirRoomsWithTheirLiveState() {
        val app = home()
        assertTrue(app.texts().map { it.substringAfter(": ") }.containsAll(listOf("推荐", "热门", "唱将", "舞神", "附近")))
        assertEquals(listOf("小鹿的歌房 (live)", "阿杰的舞台 (live)", "月亮电台"), rooms(app))

        tap(app, "唱将")
        assertEquals(listOf("小鹿的歌房 (live)"), rooms(app))
        tap(app, "舞神")
        assertEquals(listOf("阿杰的舞台 (live)"), rooms(app))
    }

    @Test
    fun aRegionListsItsRooms() {
        val app = home()
        tap(app, "附近")
        // The most rooms are in 广东, which the page starts with.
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
}
