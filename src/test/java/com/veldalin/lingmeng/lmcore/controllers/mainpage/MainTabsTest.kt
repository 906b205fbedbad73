/*
 * Opens MainActivity under Robolectric, optionally switches to another tab, and checks that tab's
 * error page, its titles and the screen its main button starts. For any tab but home, open waits
 * for MainViewModel's loginState2 to turn true before clicking the tab button. That is why the
 * follow and mine tests call ScreensHost.login() first. The unread test drives MainViewModel's
 * getMessageCount LiveData directly and reads the badge that the mine tab shows.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.anchor_search.AnchorSearchActivity
import com.veldalin.lingmeng.lmcore.controllers.user.UserWalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The home, follow and mine tabs of the main screen with no server answering: each shows its
 * pages and their error state, and its main tap goes where the code sends it; the mine tab's
 * unread count shows up to 99.
 */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    /**
     * Runs before every test, so each one builds its activity with ScreensHost already started.
     */
    @Before
    fun init() {
        ScreensHost.start()
    }

    /**
     * Set by open. The unread test reuses it to reach the same activity's view model.
     */
    private lateinit var main: MainActivity

    /** The main screen on the home tab, or, once the sign-in is read, on the tab whose button is [tab]. */
    private fun open(tab: Int = 0): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 0 means stay on the home tab; any other value is the id of a tab button.
        if (tab != 0) {
            val signedIn = ViewModelProviders.of(main).get(MainViewModel::class.java).loginState2
            // The tab click waits until the sign-in state reads true, because open only switches
            // tabs once the sign-in is read.
            ScreensHost.idleUntil { signedIn.value == true }
            main.findViewById<View>(tab).performClick()
        }
        return main.window.decorView
    }

    @Test
    fun homeTabShowsTheCategoriesWithTheErrorPageAndOpensSearch() {
        val screen = open()
        assertTrue(ScreensHost.waitForText(screen, "网络不给力，请稍后再试"))
        assertTrue(ScreensHost.shownTexts(screen).containsAll(listOf("热门", "新秀")))
        assertEquals(AnchorSearchActivity::class.java.name,
                ScreensHost.startedBy { screen.findViewById<View>(R.id.iv_search).performClick() }?.component?.className)
    }

    @Test
    fun followTabShowsItsFourListsWithTheErrorPage() {
        // Signs in before open, because open would otherwise wait on loginState2 for a sign-in
        // that never comes.
        ScreensHost.login()
        val screen = open(R.id.view_attention)
        // The shown texts serve as the failure message, so a missing error text reports what the
        // screen did show.
        assertTrue(ScreensHost.shownTexts(screen).toString(), ScreensHost.waitForText(screen, "网络不给力，请稍后再试"))
        assertTrue(ScreensHost.shownTexts(screen).containsAll(listOf("关注", "守护", "管理", "看过")))
    }

    @Test
    fun mineTabShowsItsErrorPageAndOpensTheWallet() {
        ScreensHost.login()
        val screen = open(R.id.view_mine)
        // The exception view is waited for before the assertion rather than checked right after
        // setup.
        ScreensHost.idleUntil { screen.findViewById<View>(R.id.clExceptionRootView)?.isShown == true }
        assertTrue(ScreensHost.shownTexts(screen).toString(), screen.findViewById<View>(R.id.clExceptionRootView).isShown)
        assertEquals(UserWalletActivity::class.java.name,
                ScreensHost.startedBy { screen.findViewById<View>(R.id.tvUserWallet).performClick() }?.component?.className)
    }

    @Test
    fun mineTabCountsUnreadMessagesUpTo99() {
        ScreensHost.login()
        val count = open(R.id.view_mine).findViewById<TextView>(R.id.tvMessageCount)
        val unread = ViewModelProviders.of(main).get(MainViewModel::class.java).getMessageCount
        // Worked values: 42 shows as "42"; 150, being above 99, shows "99+"; 0 hides the badge
        // entirely (GONE).
        unread.value = 42
        assertEquals("42", count.text.toString())
        unread.value = 150
        assertEquals("99+", count.text.toString())
        unread.value = 0
        assertEquals(View.GONE, count.visibility)
    }
}
