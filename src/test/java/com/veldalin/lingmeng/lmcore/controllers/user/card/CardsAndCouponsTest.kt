package com.veldalin.lingmeng.lmcore.controllers.user.card

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/**
 * A recharge coupon and a gift discount card bought in the coin store show on the cards page (from the
 * Mine tab) as one of each, and their own pages list them.
 */
@RunWith(RobolectricTestRunner::class)
class CardsAndCouponsTest {

    @Test
    fun boughtCouponsAndDiscountCardsAreListed() {
        val app = AppDriver().signIn("13900001005").click("view_mine").click("tvUserWallet").clickText("萌币商城")
        app.clickText("卡券").clickText("充值满30减5", "llBtnGiftBuy").click("ivClose")
        app.back().back().clickText("卡券")
        app.assertSees("充值优惠券")
        app.assertSees("1张")

        app.clickText("充值优惠券", "clTicketRootView")
        app.assertSees("充值满30减5")
        app.back().back().click("tvUserWallet").clickText("萌币商城")
        app.clickText("卡券").clickText("棒棒糖8折卡", "llBtnGiftBuy").click("ivClose")
        app.back().back().clickText("卡券").clickText("礼物折扣券", "clTicketRootView")
        app.assertSees("8折")
        app.assertSees("棒棒糖")
    }

    @Test
    fun aMonthCardHoldersCardsPageShowsItsEndDateOnce() {
        val app = AppDriver().signIn("13900001005").click("view_mine").click("sdvMonthCard").click("tvMCBuyCard")
        app.click("tvBtnKnow").back().clickText("卡券")
        app.assertSees("${LocalDate.now().plusDays(30)}到期")
        assertFalse(app.texts().any { it.endsWith("到期到期") })
    }
}
