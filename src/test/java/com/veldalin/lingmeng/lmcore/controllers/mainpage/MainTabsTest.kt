package com.veldalin.lingmeng.lmcore.controllers.mainpage

import android.content.Intent
import android.view.View
import com.veldalin.lingmeng.common.IntentParamKey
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
import org.robolectric.RuntimeEnvironment

/**
 * The home, follow and mine tabs of the main screen with no server answering: each shows its
 * pages and their error state, and its main tap goes where the code sends it.
 */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    @Before
    fun init() {
        ScreensHost.start()
    }

    private fun open(tab: Int): View {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .putExtra(IntentParamKey.TARGET_INDEX.name, tab)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().window.decorView
    }

    @Test
    fun homeTabShowsTheCategoriesWithTheErrorPageAndOpensSearch() {
        val screen = open(0)
        assertTrue(ScreensHost.waitForText(screen, "网络不给力，请稍后再试"))
        assertTrue(ScreensHost.shownTexts(screen).containsAll(listOf("热门", "新秀")))
        assertEquals(AnchorSearchActivity::class.java.name,
                ScreensHost.startedBy { screen.findViewById<View>(R.id.iv_search).performClick() }?.component?.className)
    }

    @Test
    fun followTabShowsItsFourListsWithTheErrorPage() {
        ScreensHost.login()
        val screen = open(2)
        assertTrue(ScreensHost.shownTexts(screen).toString(), ScreensHost.waitForText(screen, "网络不给力，请稍后再试"))
        assertTrue(ScreensHost.shownTexts(screen).containsAll(listOf("关注", "守护", "管理", "看过")))
    }

    @Test
    fun mineTabShowsItsErrorPageAndOpensTheWallet() {
        ScreensHost.login()
        val screen = open(3)
        ScreensHost.idleUntil { screen.findViewById<View>(R.id.clExceptionRootView)?.isShown == true }
        assertTrue(ScreensHost.shownTexts(screen).toString(), screen.findViewById<View>(R.id.clExceptionRootView).isShown)
        assertEquals(UserWalletActivity::class.java.name,
                ScreensHost.startedBy { screen.findViewById<View>(R.id.tvUserWallet).performClick() }?.component?.className)
    }
}
