/*
 * Starts the welfare centre logged in, waits for its sign-in page fragment, and posts a sign-in
 * list to the activity-scoped WelfareCenterViewModel as the page's request would. The single day,
 * index 2, has showReSign set, so the page's first award row offers the re-sign. Tapping that row
 * adds the remedy card dialog as a child of the page. The dialog's own request then fails and
 * brings up its exception view.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.bean.beans.SigninAwardInfo
import com.veldalin.lingmeng.common.bean.beans.WelfareCenterInfo
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.dialog.SigninDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.welfare.WelfareCenterActivity
import com.veldalin.lingmeng.lmcore.viewmodel.WelfareCenterViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The welfare centre's sign-in page: a missed day offers a re-sign, whose tap opens the re-sign
 * card dialog. No server answers, so the dialog shows its network error.
 */
@RunWith(RobolectricTestRunner::class)
class RemedyCardDialogFragmentTest {

    @Test
    fun missedDayOpensTheRemedyCardWhichShowsItsNetworkError() {
        ScreensHost.start()
        ScreensHost.login()
        val activity = Robolectric.buildActivity(WelfareCenterActivity::class.java).setup().get()
        // The activity adds the page asynchronously; waiting for its view means it is observing
        // the view model before the data is posted.
        ScreensHost.idleUntil { activity.supportFragmentManager.fragments.any { it is SigninDialogFragment && it.view != null } }
        val page = activity.supportFragmentManager.fragments.first { it is SigninDialogFragment }
        ViewModelProviders.of(activity).get(WelfareCenterViewModel::class.java).signInfoResult.value = WelfareCenterInfo().apply {
            signDetailList = arrayListOf(SigninAwardInfo().apply { dayIndex = 2; showReSign = true })
        }
        // Rows are built from the posted list, so the wait ends once the first row is added.
        ScreensHost.idleUntil { page.requireView().findViewById<LinearLayout>(R.id.llSigninAwardFirst).childCount > 0 }
        page.requireView().findViewById<LinearLayout>(R.id.llSigninAwardFirst).getChildAt(0).performClick()

        // A lambda, because the dialog and its view exist only after the tap.
        val error = { page.childFragmentManager.findFragmentByTag("RemedyCardDialogFragment")?.view?.findViewById<View>(R.id.clExceptionRootView) }
        ScreensHost.idleUntil { error()?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error()!!.visibility)
        // The exception view shows the platform's network-unavailable text.
        assertEquals("当前网络不可用，请检查你的网络设置", error()!!.findViewById<TextView>(R.id.tvExceptionText).text.toString())
    }
}
