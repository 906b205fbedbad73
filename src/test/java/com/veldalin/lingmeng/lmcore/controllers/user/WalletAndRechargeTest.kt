package com.veldalin.lingmeng.lmcore.controllers.user

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.RechargeServiceHandler

/**
 * The wallet shows the stand-in's balance and no error view beside it; the recharge centre lists
 * data.json's tiers, refuses to pay with none chosen, and each payment way it offers makes an unpaid
 * order that its stand-in leaves unpaid (Alipay answers 4000, WeChat is not installed): no coins come
 * without payment. The wallet's lucky wheel entry sends the user to the hottest live room.
 */
@RunWith(RobolectricTestRunner::class)
class WalletAndRechargeTest {

    @Test
    fun walletBalanceAndUnpaidRecharges() {
        val app = AppDriver().signIn("13900001004").click("view_mine").click("tvUserWallet")
        app.assertSees(StringHelper.formatNumber(50000L))
        assertTrue(app.showing("clExceptionRootView", false))

        app.click("tvBtnRecharge")
        app.assertSees("9800")
        app.click("tv_alipay")
        assertTrue(app.toasted(RuntimeEnvironment.getApplication().getString(R.string.plz_choose_recharge_count)))

        app.clickText("30")
        if (!(app.find("cb_check_box") as android.widget.CheckBox).isChecked) app.click("cb_check_box")
        app.click("tv_alipay").settle(500)
        app.click("tv_wxpay")
        assertTrue(app.toasted("您还没有安装微信"))

        val orders = app.backend!!.handler(RechargeServiceHandler::class.java).orders
        assertEquals(listOf("AlipayApp", "WXPayApp"), orders.map { it.getString("payType") })
        assertTrue(orders.all { it.getIntValue("tplId") == 2 && it.getString("status") == "Unpaid" })
        assertEquals(50000L, app.user("13900001004")!!.getLongValue("coin"))
    }

    @Test
    fun theLuckyWheelEntryOpensTheHottestLiveRoom() {
        val app = AppDriver().signIn("13900001004").click("view_mine").click("tvUserWallet").clickText("幸运转盘")
        assertTrue(app.until { app.current is PlayerActivity })
        val hottest = app.backend!!.store().list("rooms").filter { it.getBooleanValue("living") }.maxByOrNull { it.getLongValue("hotValue") }!!
        assertEquals(hottest.getIntValue("programId"), app.current.intent.getIntExtra(IntentParamKey.PROGRAM_ID.name, 0))
    }
}
