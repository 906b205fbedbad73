package com.veldalin.lingmeng.lmcore.controllers.user.store

import android.widget.TextView
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.lmcore.controllers.user.bag
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import com.veldalin.lingmeng.lmcore.controllers.user.inRow
import com.veldalin.lingmeng.lmcore.controllers.user.toasted
import com.veldalin.lingmeng.lmcore.controllers.user.user
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The coin store (from the wallet) lists data.json's goods by category and the user's coins (萌币);
 * buying takes the price from them and puts the good in the bag; a user short of coins (beans don't
 * count) is told so (1001) and gets nothing. A good bought marks its entry on the Mine tab with a count until opened.
 */
@RunWith(RobolectricTestRunner::class)
class StoreTest {

    @Test
    fun buyingTakesCoinsAndFillsTheBag() {
        val app = AppDriver().signIn("13900001005").click("view_mine").click("tvUserWallet").clickText("萌币商城")
        app.assertSees("20000")
        app.clickText("棒棒糖", "llBtnGiftBuy")
        assertTrue(app.find("cbCheckRemind").isShown)
        app.click("ivClose").clickText("装扮").clickText("敞篷跑车", "llBtnGiftBuy")
        assertEquals(20000L - 100 - 8000, app.user("13900001005")!!.getLongValue("moCoin"))
        assertEquals(listOf(3003L), app.bag("13900001005")) // the 棒棒糖 goes to the room's bag of gifts
        app.back().clickText("萌币商城").assertSees("11900")
    }

    @Test
    fun aBoughtCarMarksMyCarsOnTheMineTabUntilItIsOpened() {
        val app = AppDriver().signIn("13900001005").click("view_mine").click("tvUserWallet").clickText("萌币商城")
        app.clickText("装扮").clickText("小绵羊", "llBtnGiftBuy").closePopups()
        app.back().back().click("view_home").click("view_mine")
        assertEquals("1", (app.inRow("我的座驾", "tvMessageCount") as TextView).text.toString())
        app.clickText("我的座驾").back().click("view_home").click("view_mine")
        assertTrue(app.until { !app.inRow("我的座驾", "tvMessageCount").isShown })
    }

    @Test
    fun shortOfCoinsBuysNothing() {
        val app = AppDriver().signIn("13900001004").click("view_mine").click("tvUserWallet").clickText("萌币商城")
        app.clickText("敞篷跑车", "llBtnGiftBuy")
        assertTrue(app.toasted("萌币不足"))
        assertEquals(0L, app.user("13900001004")!!.getLongValue("moCoin"))
        assertEquals(50000L, app.user("13900001004")!!.getLongValue("coin"))
        assertEquals(emptyList<Long>(), app.bag("13900001004"))
    }
}
