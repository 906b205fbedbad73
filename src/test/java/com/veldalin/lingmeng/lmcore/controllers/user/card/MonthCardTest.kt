package com.veldalin.lingmeng.lmcore.controllers.user.card

import android.view.View
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.common.widgets.ILottoItemView
import com.veldalin.lingmeng.common.widgets.ZLottoGroupView
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import com.veldalin.lingmeng.lmcore.controllers.user.toasted
import com.veldalin.lingmeng.lmcore.controllers.user.user
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.RechargeServiceHandler
import server.UserServiceHandler
import java.time.LocalDate

/**
 * The month card (data.json goods) bought with beans from the Mine tab's card: the price leaves the
 * balance, the card is held and today's beans and coins are claimed once; the newer card page (from
 * the wallet) shows it held with the data file's two renewal plans, and renewing it by payment ends unpaid ("支付失败"), with no coins. A holder
 * who signs in again gets the day's welfare (the sign-in's welfare check) and finds the day claimed. A
 * holder re-claims a missed day with one of the card's re-claims and draws a discount card for the days claimed.
 */
@RunWith(RobolectricTestRunner::class)
class MonthCardTest {

    @Test
    fun buyingClaimingAndAnUnpaidRenewal() {
        val app = AppDriver().signIn("13900001004").click("view_mine").click("sdvMonthCard")
        app.assertSees("花费3000萌豆")
        app.click("tvMCBuyCard")
        assertTrue(app.toasted("购买成功!"))
        // the backend tells the buyer (OpenMonthCard): the card's opened dialog
        assertTrue(app.shows("您已成功开通羚萌月卡"))
        app.click("tvBtnKnow")
        app.assertSees("待领取")
        app.click("flMCHeaderRootView")
        app.assertSees("已领取")
        val user = app.user("13900001004")!!
        assertEquals(50000L - 3000 + 150, user.getLongValue("coin"))
        assertEquals(50L, user.getLongValue("moCoin"))

        app.back().click("tvUserWallet").clickText("羚萌月卡")
        app.assertSees(LocalDate.now().plusDays(30).toString())
        app.assertSees("30元/30天").assertSees("88元/90天")
        // the page's renewal (the privilege it opens on, the server's, has a button of that id too)
        app.tap("立即续费").click("tvAliPay")
        assertTrue(app.toasted("支付失败"))
        val orders = app.backend!!.handler(RechargeServiceHandler::class.java).orders
        assertEquals(listOf(11), orders.map { it.getIntValue("tplId") })
        assertEquals(50000L - 3000 + 150, app.user("13900001004")!!.getLongValue("coin"))
    }

    @Test
    fun aHoldersDailyWelfareComesAtTheNextSignIn() {
        val app = AppDriver().signIn("13900001004").click("view_mine").click("sdvMonthCard").click("tvMCBuyCard")
        assertTrue(app.shows("立即体验"))
        app.click("tvBtnKnow").back().click("ivSetting").click("exitBtn").closePopups().click("view_mine").click("btm_login").click("cb_check_box").click("view_phone_number_fast_login")
        app.type("phone_num", "13900001004").click("get_code").type("code_num", "@sms:13900001004").click("login_btn")
        app.assertSees("萌豆*150")
        app.assertSees("萌币*50")
        assertEquals(50000L - 3000 + 150, app.user("13900001004")!!.getLongValue("coin"))
        app.click("tvBtnKnow").click("view_mine").click("sdvMonthCard")
        app.assertSees("已领取")
    }

    @Test
    fun aHolderReClaimsAMissedDayAndDrawsADiscountCardForTheDaysClaimed() {
        // The data file's holder bought the card six days ago and claimed three of its days; signing in claims today's.
        val app = AppDriver().signIn("13900001007")
        app.assertSees("萌豆*150")
        app.click("tvBtnKnow").closePopups().click("view_mine").click("tvUserWallet").clickText("羚萌月卡")
        app.assertSees("领取记录：已领取 4天，缺领 3天")
        app.tap("补领")
        assertTrue(app.shows("每日福利 补领奖励"))
        app.click("tvBtnKnow").assertSees("领取记录：已领取 5天，缺领 2天")
        assertEquals(300L, app.user("13900001007")!!.getLongValue("coin"))
        // five days claimed: a draw for each three
        app.tap("每领3天福利抽一张折扣券").click("ivBtnLotto")
        assertTrue(app.shows("恭喜获得"))
        val drawn = app.backend!!.handler(UserServiceHandler::class.java).bag(1007).map { it.getString("name") }
        assertTrue(drawn.toString(), drawn.size == 1 && app.shows(drawn[0]))
    }

    @Test
    fun clearingTheDrawsMasksLightsEveryAward() {
        val context = RuntimeEnvironment.getApplication()
        val lotto = ZLottoGroupView(context, null).setAwardCount(2).setAllLight(false).setItemListener(object : ILottoItemView {
            override fun itemWidth() = 40
            override fun itemHeight() = 40
            override fun createAwardView(position: Int) = View(context)
            override fun createItemView(position: Int, rootView: View) {}
            override fun changeView(position: Int, v: View?) = false
        })
        lotto.build()
        lotto.clearAllMask()
        assertNull(lotto.getMaskView(lotto.getAwardItemView(1)!!).background)
    }
}
