package com.veldalin.lingmeng.lmcore.controllers.mainpage

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The main screen as a user signs in, on the backend stand-in: what it asks at its start (the
 * categories, the red dots, the business pop-ups) is answered from the store, so it shows the
 * user centre's dot for the notices the user has not read and pops only the data file's operation pop-up up, once.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenStartTest {

    @Test
    fun theMainScreenStartsCleanWithTheDotOfTheUnreadNotices() {
        val app = AppDriver().signIn()
        assertTrue(app.shows("附近"))
        assertTrue(app.until { app.current.findViewById<View>(R.id.iv_task_dot)!!.isShown })
        app.settle(2000)
        val shown = (app.current as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .filter { it.dialog?.isShowing == true }.map { it.javaClass.simpleName }
        // The business pop-ups its start asks for: no red packet or guess (findNewFunc); the data file's
        // operation pop-up, behind the first-login guidance, and once only: not at the next sign-in.
        assertEquals(emptyList<String>(), shown.filter { it == "RedPacketDialog" })
        app.back()
        assertTrue(app.shows("小鹿的歌房开唱啦"))
        app.closePopups().click("view_mine").click("ivSetting").click("exitBtn").closePopups().click("view_mine").click("btm_login").click("cb_check_box")
        app.click("view_phone_number_fast_login").type("phone_num", "13800000001").click("get_code").type("code_num", "@sms:13800000001").click("login_btn")
        app.settle(2000)
        assertTrue(app.texts().none { it.contains("小鹿的歌房开唱啦") })
    }
}
