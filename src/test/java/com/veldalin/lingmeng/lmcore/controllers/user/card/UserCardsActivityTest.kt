/*
 * Fills the cards list with two entries, a recharge coupon at row 0 and a gift ticket at row 1,
 * then fires the adapter's child-click listener for each row and reads the intents that come out.
 * The coupon intent is then used to open the coupon list, which must reach its error text.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.UserCardsResult
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.viewmodel.UserCardsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Cards and coupons: a recharge coupon opens the coupon list of its kind and a gift ticket the
 * discount list; with no server the coupon list shows its network error page.
 */
@RunWith(RobolectricTestRunner::class)
class UserCardsActivityTest {

    @Test
    fun ticketsOpenTheirListsWhichShowTheErrorPage() {
        ScreensHost.start()
        ScreensHost.login()
        val activity = Robolectric.buildActivity(UserCardsActivity::class.java).setup().get()
        // Only each entry's tag is set, so these tests depend on the tag alone to choose the
        // screen opened.
        ViewModelProviders.of(activity).get(UserCardsViewModel::class.java).result.value = listOf(
                UserCardsResult(tag = "recharge_coupon_ticket"), UserCardsResult(tag = "gift_ticket"))
        val adapter = activity.findViewById<RecyclerView>(R.id.rvList).adapter as BaseQuickAdapter<*, *>
        // A detached view carrying the ticket root's id; the listener receives it directly, so it
        // never needs to sit in the list.
        val ticket = View(activity).apply { id = R.id.clTicketRootView }

        val coupons = ScreensHost.startedBy { adapter.onItemChildClickListener.onItemChildClick(adapter, ticket, 0) }!!
        assertEquals(UserCouponActivity::class.java.name, coupons.component?.className)
        // The row's tag is passed on as the TYPE extra, and it chooses which coupons the list
        // shows.
        assertEquals("recharge_coupon_ticket", coupons.getStringExtra(IntentParamKey.TYPE.name))
        assertEquals(UserDiscountActivity::class.java.name,
                ScreensHost.startedBy { adapter.onItemChildClickListener.onItemChildClick(adapter, ticket, 1) }?.component?.className)

        // Built from the captured intent, so the list gets the same TYPE extra the click produced.
        val list = Robolectric.buildActivity(UserCouponActivity::class.java, coupons).setup().get()
        assertTrue(ScreensHost.waitForText(list.window.decorView, "网络不给力，请稍后再试"))
    }
}
