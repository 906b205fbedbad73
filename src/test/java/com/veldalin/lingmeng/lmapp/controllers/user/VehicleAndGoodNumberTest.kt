package com.veldalin.lingmeng.lmapp.controllers.user

import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import com.veldalin.lingmeng.lmcore.controllers.user.showing
import com.veldalin.lingmeng.lmcore.controllers.user.user
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Two cars bought in the coin store are on the vehicles page, where using one puts it on the user; the
 * page opened again (Mine tab, 我的座驾) offers taking it off, which removes it; of two good numbers bought with beans in the number store,
 * one is worn and taken off from the user's numbers.
 */
@RunWith(RobolectricTestRunner::class)
class VehicleAndGoodNumberTest {

    @Test
    fun usingAndTakingOffACarAndANumber() {
        val app = AppDriver().signIn("13900001005").click("view_mine").click("tvUserWallet").clickText("萌币商城")
        app.clickText("小绵羊", "llBtnGiftBuy").back().clickText("敞篷跑车", "llBtnGiftBuy").click("tvBtnContent")
        // the carousel shows one car at a time: swiped to the second and back
        val cars = app.assertSees("小绵羊").find("vehicle_list") as RecyclerView
        cars.smoothScrollToPosition(1)
        app.assertSees("敞篷跑车")
        cars.smoothScrollToPosition(0)
        app.assertSees("小绵羊").click("tvAdornVehicle")
        assertTrue(app.showing("tvVehicleEmpolyTitle"))
        assertEquals("小绵羊", app.user("13900001005")!!.getString("carName"))
        app.back().back().back().clickText("我的座驾").assertSees("取消使用").click("tvAdornVehicle")
        assertTrue(app.showing("tvVehicleEmpolyTitle", false))
        assertEquals("", app.user("13900001005")!!.getString("carName"))

        app.back().clickText("我的靓号").clickText("靓号商城").clickText("66666").click("btnConfirm")
        app.clickText("1234567").click("btnConfirm")
        assertEquals(20000L - 8000 - 3000, app.user("13900001005")!!.getLongValue("coin"))
        app.clickText("我的靓号").assertSees("1234567").clickText("66666", "tvAdornNumber")
        app.assertSees("取下")
        assertEquals(66666L, app.user("13900001005")!!.getLongValue("prettyNum"))
        app.clickText("66666", "tvAdornNumber")
        app.assertSees("佩戴")
        assertNull(app.user("13900001005")!!.get("prettyNum"))
    }
}
