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
 * user centre's dot for the notices the user has not read and pops none of its business pop-ups up.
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
        // The business pop-ups its start asks for: a red packet or guess (findNewFunc) and an operation pop-up.
        assertEquals(emptyList<String>(), shown.filter { it == "RedPacketDialog" || it == "OfficialOperatorFragment" })
    }
}
