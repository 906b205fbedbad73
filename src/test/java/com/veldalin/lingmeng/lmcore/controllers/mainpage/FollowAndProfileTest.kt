package com.veldalin.lingmeng.lmcore.controllers.mainpage

import android.view.View
import android.widget.TextView
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * An anchor's profile page, reached from their room's anchor card, and the follow tab, from the
 * app's start on the backend stand-in: the follow state and the fans count come from the stored
 * follows, which the follow tab lists; unfollowing takes the anchor off it.
 */
@RunWith(RobolectricTestRunner::class)
class FollowAndProfileTest {

    private fun tap(app: AppDriver, text: String) = HomeTaps.tap(app, text)

    /** From the home list, the profile page of the anchor of [room], through the room's anchor card. */
    private fun profileOf(app: AppDriver, room: String) {
        app.click("view_home")
        tap(app, room)
        assertTrue(app.until { app.current is PlayerActivity })
        assertTrue(app.shows(room))
        app.click("tv_room_name").click("btn_home_page")
        assertTrue(app.until { app.current is UserHomePageActivity })
    }

    /** Taps the live reminder bell of the follow tab's row of [room]. */
    private fun liveReminder(app: AppDriver, room: String) {
        var row: View = app.roots().firstNotNullOf { HomeTaps.shown<TextView>(it, R.id.tvNickname).firstOrNull { name -> name.text == room } }
        while (row.findViewById<View>(R.id.iv_notify) == null) row = row.parent as View
        app.tap(row.findViewById<View>(R.id.iv_notify)).settle(500)
    }

    private fun backToMain(app: AppDriver) {
        while (app.current !is MainActivity) app.back()
    }

    @Test
    fun followingFromTheProfileCountsAFanAndListsTheRoomOnTheFollowTab() {
        val app = AppDriver().signIn().closePopups()
        assertTrue(app.shows("附近"))
        profileOf(app, "小鹿的歌房")
        assertTrue(app.shows("小鹿主播"))
        assertTrue(app.shows("粉丝：0"))
        assertTrue(app.texts().contains("tv_attention: 订阅"))
        app.click("view_attention")
        assertTrue(app.shows("已订阅"))
        backToMain(app)
        profileOf(app, "阿杰的舞台")
        app.click("view_attention")
        assertTrue(app.shows("已订阅"))
        backToMain(app)

        app.click("view_attention")
        assertTrue(app.shows("阿杰的舞台"))
        assertTrue(app.shows("小鹿的歌房"))
        // the live reminder of a followed room (off at the follow) is turned on and, kept by the stand-in, off again
        liveReminder(app, "小鹿的歌房")
        assertEquals("开播提醒已开启", ShadowToast.getTextOfLatestToast())
        HomeTaps.pull(app, "rlRefreshView")
        liveReminder(app, "小鹿的歌房")
        assertEquals("开播提醒已关闭", ShadowToast.getTextOfLatestToast())

        profileOf(app, "小鹿的歌房")
        assertTrue(app.shows("粉丝：1"))
        assertTrue(app.shows("已订阅"))
        app.click("view_attention")
        assertTrue(app.until { app.texts().contains("tv_attention: 订阅") })
        backToMain(app)
        app.click("view_attention")
        HomeTaps.pull(app, "rlRefreshView")
        assertTrue(app.shows("阿杰的舞台"))
        assertEquals(listOf<String>(), app.texts().filter { it.endsWith("小鹿的歌房") })
    }

    @Test
    fun theFollowTabListsTheRoomsTheUserManages() {
        val app = AppDriver().signIn("13900001004")
        app.click("view_attention")
        assertTrue(app.shows("还没有关注的主播"))
        tap(app, "管理")
        assertTrue(app.shows("小鹿的歌房"))
    }
}
