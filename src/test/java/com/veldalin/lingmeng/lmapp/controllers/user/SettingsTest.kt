package com.veldalin.lingmeng.lmapp.controllers.user

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.lmcore.controllers.user.inRow
import com.veldalin.lingmeng.common.widgets.switchbutton.SwitchButton
import com.veldalin.lingmeng.lmcore.adapter.FollowAdapter
import com.veldalin.lingmeng.lmcore.adapter.PushSettingAdapter
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import com.veldalin.lingmeng.lmcore.controllers.user.showing
import com.veldalin.lingmeng.lmcore.controllers.user.user
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.UserServiceHandler

/**
 * Settings take the stand-in's settings tab (the dynamic code row); a push switch and the privacy
 * page's recommendation switch (touched where it shows) are saved and read back when the pages open
 * again. An invoice is applied for once name, a whole mobile number and address are filled, and the
 * stand-in keeps it. The live reminder of one of two followed rooms is turned off and read back.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun pushAndPrivacySettingsAreSavedAndReadBack() {
        val app = AppDriver().signIn("13900009002").closePopups().click("view_mine").click("ivSetting")
        app.assertSees("未开启")

        app.click("rl_push_setting").clickText("评论", "iv_notify").back().click("rl_push_setting")
        val rows = ((app.find("mRecyclerView") as RecyclerView).adapter as PushSettingAdapter).data
        assertFalse(rows.first { it.set?.code == "CommentMsg" }.set!!.open)
        assertTrue(rows.first { it.set?.code == "PraiseMsg" }.set!!.open)
        app.back()

        app.click("rlPrivacyRootView")
        touch(app, app.inRow("个性化推荐", "sb_sw_button"))
        app.back()
        assertEquals(false, app.user("13900009002")!!.getBoolean("openRecommend"))
        app.click("rlPrivacyRootView")
        assertFalse((app.inRow("个性化推荐", "sb_sw_button") as SwitchButton).isChecked)
    }

    @Test
    fun anInvoiceApplicationIsKept() {
        val app = AppDriver().signIn("13900009002").closePopups().click("view_mine").click("ivSetting").click("rlMakeTicketRootView")
        app.type("etTicketName", "张三").type("etTicketPhone", "1390000900").type("etTicketLocation", "北京市朝阳区1号")
        assertFalse(app.find("btnTicketCommit").isEnabled)
        app.type("etTicketPhone", "13900009002").click("btnTicketCommit")
        assertTrue(app.showing("tvTicketComplete"))
        val invoices = app.backend!!.handler(UserServiceHandler::class.java).invoices
        assertEquals(listOf("张三", "13900009002", "北京市朝阳区1号"), invoices.single().let { listOf(it.getString("name"), it.getString("mobile"), it.getString("address")) })
    }

    @Test
    fun aFollowedRoomsLiveReminderIsTurnedOnAndReadBack() {
        val app = AppDriver().signIn("13900009002").closePopups()
        for (room in listOf("小鹿的歌房", "阿杰的舞台")) {
            app.click("view_home").tap(room)
            assertTrue(app.showing("tv_room_name"))
            app.click("tv_room_name")
            assertTrue(app.shows("@TA"))
            // the live push offer and the card, in front, closed before the room
            app.click("btn_subscribe").back().back().click("iv_close_room")
        }
        app.click("view_mine").click("ivSetting").click("rl_push_setting")
        openLiveReminders(app)
        assertTrue(app.inRow("小鹿的歌房", "iv_notify").isEnabled)
        app.clickText("小鹿的歌房", "iv_notify").back()
        openLiveReminders(app)
        var list: android.view.View = app.inRow("阿杰的舞台", "iv_notify")
        while (list !is RecyclerView) list = list.parent as android.view.View
        assertEquals(mapOf(2001 to true, 2002 to false), (list.adapter as FollowAdapter).data.associate { it.programId to it.pushOpen })
    }

    /** Touches the middle of [view] as a finger does (its list scrolled to show it): what lies on top there hears it. */
    private fun touch(app: AppDriver, view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        app.settle()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        app.settle()
    }

    /** Taps the live reminders row, the push settings' last (its section header reads the same). */
    private fun openLiveReminders(app: AppDriver) {
        val rows = app.find("mRecyclerView") as RecyclerView
        val last = rows.adapter!!.itemCount - 1
        rows.scrollToPosition(last)
        app.settle()
        rows.findViewHolderForAdapterPosition(last)!!.itemView.performClick()
        app.settle()
    }
}
