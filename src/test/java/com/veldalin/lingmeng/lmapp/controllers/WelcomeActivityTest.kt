package com.veldalin.lingmeng.lmapp.controllers

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import com.veldalin.lingmeng.lmapp.controllers.user.SettingActivity
import com.veldalin.lingmeng.lmapp.AppHost
import org.junit.Assert.assertEquals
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
        privacy.requireView().findViewById<View>(R.id.tv_agree).performClick()

        val next = AppHost.nextStarted()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tabs = listOf(R.id.item_home, R.id.item_square, R.id.item_attention, R.id.item_mine)
                .map { main.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("首页", "广场", "关注", "我的"), tabs)
    }

    @Test
    fun aRoutePathOpensItsActivity() {
        AppHost.start()
        ARouter.getInstance().build("/lmapp/activity/SettingActivity").navigation()
        val next = AppHost.nextStarted()
        assertEquals(SettingActivity::class.java.name, next.component?.className)
        Robolectric.buildActivity(SettingActivity::class.java, next).setup()
    }
}
