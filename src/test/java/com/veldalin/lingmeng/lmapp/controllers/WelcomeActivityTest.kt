/*
 * Starts WelcomeActivity three ways and follows each to the activity it launches, read through
 * AppHost.nextStarted. A fresh launch shows the privacy dialog, and agreeing opens MainActivity
 * with its four tabs. With privacy already accepted, view links skip the dialog and open a room or
 * fall back home. A route path opens SettingActivity. Each test calls AppHost.start first so
 * routed starts land in this test's application.
 */
package com.veldalin.lingmeng.lmapp.controllers

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import com.veldalin.lingmeng.lmapp.controllers.user.SettingActivity
import com.veldalin.lingmeng.lmapp.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    @Test
    fun agreeingToThePrivacyTermsOpensTheMainScreenWithItsFourTabs() {
        AppHost.start()
        val app = RuntimeEnvironment.getApplication()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java,
                app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val privacy = welcome.supportFragmentManager.findFragmentByTag("PrivacyAgreementFragment") as DialogFragment
        // The dialog is found by its tag, so this string must match the tag WelcomeActivity shows
        // the dialog with.
        privacy.requireView().findViewById<View>(R.id.tv_agree).performClick()

        val next = AppHost.nextStarted()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // Built from the started intent, so MainActivity receives the extras the welcome screen
        // put in it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tabs = listOf(R.id.item_home, R.id.item_square, R.id.item_attention, R.id.item_mine)
                .map { main.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("首页", "广场", "关注", "我的"), tabs)
    }

    @Test
    fun aReturningUserSkipsTheTermsAndARoomLinkOpensItsRoom() {
        AppHost.start()
        // Records the terms as accepted, so WelcomeActivity shows no privacy dialog for the links
        // below.
        SessionUtils.recordNativePrivacyStatus("True")
        fun open(link: String): Intent {
            val welcome = Robolectric.buildActivity(WelcomeActivity::class.java,
                    Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
            assertNull(welcome.supportFragmentManager.findFragmentByTag("PrivacyAgreementFragment"))
            return AppHost.nextStarted()
        }
        val room = open("lingmeng://open//target=room&roomId=12")
        assertEquals(PlayerActivity::class.java.name, room.component?.className)
        // roomId 12 is parsed to an int and passed as PROGRAM_ID; reading it with 0 as the default
        // fails the check if the extra is missing.
        assertEquals(12, room.getIntExtra(IntentParamKey.PROGRAM_ID.name, 0))
        // A room number that is not a number leads home.
        assertEquals(MainActivity::class.java.name, open("lingmeng://open//target=room&roomId=x").component?.className)
    }

    @Test
    fun aRoutePathOpensItsActivity() {
        AppHost.start()
        // The navigation has no context, which is why AppHost.start points ARouter's context at
        // this application.
        ARouter.getInstance().build("/lmapp/activity/SettingActivity").navigation()
        val next = AppHost.nextStarted()
        assertEquals(SettingActivity::class.java.name, next.component?.className)
        // setup takes the activity through create, start and resume, so an exception while the
        // settings screen starts fails the test.
        Robolectric.buildActivity(SettingActivity::class.java, next).setup()
    }
}
