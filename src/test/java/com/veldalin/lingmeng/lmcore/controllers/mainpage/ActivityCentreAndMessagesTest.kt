package com.veldalin.lingmeng.lmcore.controllers.mainpage

import android.view.View
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.chat.activity.MessageTempActivity
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The activity centre, the home banners and the messages centre from the app's start on the
 * backend stand-in: the activities of the data file, and the notices the store holds for the user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h6000dp") // a screen tall enough for all the lists' rows
class ActivityCentreAndMessagesTest {

    private fun signedIn(): AppDriver = AppDriver().signIn().also {
        assertTrue(it.shows("附近"))
        // a new number's pop-ups on the main screen (guidance, operation, download gift, cash red packet) close first
        it.closePopups()
    }

    private fun tap(app: AppDriver, text: String) = HomeTaps.tap(app, text)

    @Test
    fun theActivityCentreListsTheActivitiesAndOpensThoseInForce() {
        val app = signedIn()
        tap(app, "热门")
        tap(app, "活动中心")
        assertEquals(ActCenterActivity::class.java, app.current.javaClass)
        assertTrue(app.shows("周末歌会"))
        assertTrue(app.shows("街舞大赛"))

        tap(app, "春节活动")
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast())
        assertEquals(ActCenterActivity::class.java, app.current.javaClass)
        tap(app, "街舞大赛")
        assertEquals(PushWebActivity::class.java, app.current.javaClass)
        assertEquals("https://act.example/dance", app.current.intent.getStringExtra(BusiConstant.PUSH_URL))
    }

    @Test
    fun theHotListsBannersOpenTheirRoomOrPage() {
        val app = signedIn()
        tap(app, "热门")
        // The list's cards hold a banner view too: the list's banner is the one with pages.
        val banner = HomeTaps.shown<BGABanner>(HomeTaps.page(app), R.id.banner).single { (it.viewPager.adapter?.count ?: 0) > 0 }
        assertEquals(2, banner.viewPager.adapter!!.count)
        banner.viewPager.getChildAt(0).performClick()
        app.settle(500)
        assertEquals(PlayerActivity::class.java, app.current.javaClass)
        assertEquals(2001, app.current.intent.getIntExtra(IntentParamKey.PROGRAM_ID.name, 0))
    }

    @Test
    fun theMessagesCentreShowsTheUsersNoticesAndMarksThemRead() {
        val app = signedIn()
        val redPoint = app.current.findViewById<View>(R.id.v_red_point)!!
        assertTrue(app.until { redPoint.isShown })
        // The message icon opens the private messages; their system row opens the messages centre.
        app.click("iv_message")
        assertEquals(MessageTempActivity::class.java, app.current.javaClass)
        tap(app, "系统消息")
        assertEquals(MessageActivity::class.java, app.current.javaClass)
        assertTrue(app.shows("欢迎来到直播间，开播提醒和活动都会在这里通知你"))
        assertTrue(app.shows("小鹿主播正在唱歌，点击进入直播间"))
        app.back().back()
        assertTrue(app.until { !redPoint.isShown })

        app.click("iv_message")
        tap(app, "系统消息")
        tap(app, "主播推荐")
        assertEquals(PlayerActivity::class.java, app.current.javaClass)
        assertEquals(2001, app.current.intent.getIntExtra(IntentParamKey.PROGRAM_ID.name, 0))
    }
}
