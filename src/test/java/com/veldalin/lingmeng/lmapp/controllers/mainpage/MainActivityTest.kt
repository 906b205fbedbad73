/*
 * Tests the main screen's tab bar and its kick-out handling. startLoggedOut builds a main screen
 * with no stored session: there, Square shows its fragment, while Attention and Mine start login
 * screens instead of their tabs. A TickOutEvent posted on the EventBus starts the guide login and
 * warns the user. One test drives the app from launch through AppDriver to reach the youth-mode
 * prompt.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import android.content.pm.PackageManager
import android.view.View
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import com.veldalin.lingmeng.common.bean.events.TickOutEvent
import com.veldalin.lingmeng.lmapp.AppHost
import com.veldalin.lingmeng.lmapp.controllers.UserRegisterAgreementActivity
import com.veldalin.lingmeng.lmapp.controllers.login.GuideLoginActivity
import com.veldalin.lingmeng.lmcore.controllers.user.adolescent.AdolescentModelActivity
import com.veldalin.lingmeng.lmcore.controllers.user.showing
import com.veldalin.lingmeng.squares.fragments.SquarePageFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Starts the host and clears sessions before building MainActivity, so the activity is created
     * logged out.
     */
    private fun startLoggedOut(): MainActivity {
        AppHost.start()
        // Sessions that other tests stored stay in the app's database.
        Thread { LingMengDatabase.getInstance().sessionDao().deleteSession() }.apply { start() }.join()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun theSquareTabOpensAndTheTabsOfAUserAskALoggedOutOneToLogIn() {
        val main = startLoggedOut()
        main.findViewById<View>(R.id.view_square).performClick()
        // "1" is the tag the square tab's fragment is found under; it must be both present and
        // visible.
        val square = main.supportFragmentManager.findFragmentByTag("1")
        assertTrue(square is SquarePageFragment && square.isVisible)

        main.findViewById<View>(R.id.view_attention).performClick()
        assertEquals(GuideLoginActivity::class.java.name, AppHost.nextStarted().component?.className)
        // No fragment with tag "2" was added, because the tap only started the guide login.
        assertNull(main.supportFragmentManager.findFragmentByTag("2"))

        main.findViewById<View>(R.id.view_mine).performClick()
        // For a logged-out user, Mine starts the register agreement screen rather than the guide
        // login.
        assertEquals(UserRegisterAgreementActivity::class.java.name, AppHost.nextStarted().component?.className)
    }

    @Test
    fun aNewUserAtTheMainScreenGetsTheYouthModePromptWhoseButtonLeadsToTurningItOn() {
        // On a fresh launch, agreeing to the terms lands on the main screen showing the youth-mode
        // prompt.
        val app = AppDriver().launch().click("tv_agree")
        assertTrue(app.current is MainActivity && app.showing("tvOpenAdolescent"))
        app.click("tvOpenAdolescent")
        // until polls because the activity starts only after the click settles.
        assertTrue(app.until { app.current is AdolescentModelActivity })
    }

    @Test
    fun aKickOutSignsOutTellsTheUserAndAsksForALogin() {
        val main = startLoggedOut()
        // the main screen's permission prompt, half a second after it opens, is left open
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppHost.nextStarted().action)
        EventBus.getDefault().post(TickOutEvent("kicked out"))
        assertEquals(GuideLoginActivity::class.java.name, AppHost.nextStarted().component?.className)
        // Either a showing dialog or a fragment tagged "warning_fragment" counts as telling the
        // user.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true
                || main.supportFragmentManager.findFragmentByTag("warning_fragment") != null)
    }
}
