package com.veldalin.lingmeng.lmapp.controllers.user

import android.content.Intent
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import com.veldalin.lingmeng.lmcore.controllers.user.user
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.user.showing
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The older bag screen (PackageActivityNew, which nothing in the app opens: the start command opens it
 * by name) lists the medals the user bought (two), with the days they have left, and the rooms the user guards,
 * whose row opens the room.
 */
@RunWith(RobolectricTestRunner::class)
class OlderBagTest {

    @Test
    fun boughtMedalIsInTheBag() {
        val app = AppDriver().signIn("13900001005").click("view_mine").click("tvUserWallet").clickText("萌币商城")
        app.clickText("萌新勋章", "llBtnGiftBuy").back().clickText("夜猫子勋章", "llBtnGiftBuy")
        app.open(Intent(RuntimeEnvironment.getApplication(), PackageActivityNew::class.java))
        app.clickText(PackageActivityNew.BADGE)
        assertTrue(app.until { app.texts().count { it == "surplusDaysTxt: 剩30天" } == 2 })
    }

    @Test
    fun aGuardBoughtInARoomIsInTheBag() {
        val app = AppDriver().signIn("13900001004").click("view_home").tap("小鹿的歌房")
        assertTrue(app.showing("tv_room_name"))
        app.click("tv_room_name")
        assertTrue(app.shows("@TA"))
        app.click("btn_guard")
        assertTrue(app.shows("20000萌豆/30天"))
        app.click("tvBottomBtnTwo")
        assertTrue(app.until { app.user("13900001004")!!.getLongValue("coin") == 30000L })
        app.click("iv_close_room")
        app.open(Intent(RuntimeEnvironment.getApplication(), PackageActivityNew::class.java))
        app.assertSees("剩30天")
        app.clickText("小鹿主播")
        assertTrue(app.until { app.current is PlayerActivity })
    }
}
