package com.veldalin.lingmeng.lmapp.controllers.user

import android.content.Intent
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The older bag screen (PackageActivityNew, which nothing in the app opens: the start command opens it
 * by name) lists the medals the user bought, with the days they have left.
 */
@RunWith(RobolectricTestRunner::class)
class OlderBagTest {

    @Test
    fun boughtMedalIsInTheBag() {
        val app = AppDriver().signIn("13900001005").click("view_mine").click("tvUserWallet").clickText("萌币商城")
        app.clickText("萌新勋章", "llBtnGiftBuy")
        app.open(Intent(RuntimeEnvironment.getApplication(), PackageActivityNew::class.java))
        app.clickText(PackageActivityNew.BADGE)
        app.assertSees("剩30天")
    }
}
