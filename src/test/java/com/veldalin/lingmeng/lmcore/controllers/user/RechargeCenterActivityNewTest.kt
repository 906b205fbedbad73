/*
 * Runs one recharge page through three taps on the Alipay button: the first with no amount chosen,
 * the second with an amount chosen but the agreement box cleared, and the third with both. Each of
 * the first two taps is checked by its toast. The third must make the activity's order view model
 * show and then hide its loading flag once, and leave its pay value unset.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.RechargeRespDto
import com.veldalin.lingmeng.common.bean.beans.RechargeRule
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.user.fragment.RechargeCenterFragment
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeCenterViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeFragmentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The recharge centre orders only a chosen amount with the agreement accepted; with no server
 * the order fails and nothing is paid.
 */
@RunWith(RobolectricTestRunner::class)
class RechargeCenterActivityNewTest {

    @Test
    fun chosenAmountIsOrderedAndNothingIsPaidWithoutServer() {
        ScreensHost.start()
        ScreensHost.login()
        val activity = Robolectric.buildActivity(RechargeCenterActivityNew::class.java).setup().get()
        ScreensHost.idleUntil { activity.supportFragmentManager.fragments.isNotEmpty() }
        // Pages are told apart by their POSITION argument, and any page whose value is not 1 is
        // accepted, including one with no arguments, where the safe call yields null; `first`
        // fails the test if no page qualifies.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<RechargeCenterFragment>()
                .first { it.arguments?.getInt(IntentParamKey.POSITION.name) != 1 }
        // This is the view model instance keyed to this fragment, so setting its LiveData gives
        // the page's list exactly one rule, and row 0 below is that tier.
        ViewModelProviders.of(page).get(RechargeFragmentViewModel::class.java).data.value = RechargeRespDto().apply {
            payTypes = "AlipayApp"
            tplList = arrayListOf(RechargeRule().apply { tplId = 3; moneyValue = 6; discountInfo = "60萌豆" })
        }
        val view = page.requireView()
        val pay = view.findViewById<View>(R.id.tv_alipay)
        // Taken from the activity's store, not the page's, so the loading and pay assertions
        // depend on the pay flow reporting to this shared instance.
        val order = ViewModelProviders.of(activity).get(RechargeCenterViewModel::class.java)
        val loading = mutableListOf<Boolean>()
        // `observeForever` records every emission regardless of lifecycle, in order, which builds
        // the list compared at the end.
        order.isShowPayLoading.observeForever { loading += it }

        pay.performClick()
        // No row has been clicked yet, so the tap is refused with the choose-amount prompt.
        assertEquals(activity.getString(R.string.plz_choose_recharge_count), ShadowToast.getTextOfLatestToast())
        val list = view.findViewById<RecyclerView>(R.id.rv_list)
        (list.adapter as BaseQuickAdapter<*, *>).onItemClickListener.onItemClick(list.adapter as BaseQuickAdapter<*, *>, list, 0)
        // Clicking row 0 through the adapter's own listener selects the single rule and shows its
        // discount text.
        assertEquals("60萌豆", view.findViewById<TextView>(R.id.tv_recharge_detail).text.toString())
        // Clears the box only when it starts checked, so the next tap always meets it unchecked,
        // whatever its default.
        if (view.findViewById<android.widget.CheckBox>(R.id.cb_check_box).isChecked) view.findViewById<View>(R.id.cb_check_box).performClick()
        Thread.sleep(500) // one tap in half a second
        pay.performClick()
        assertEquals("请勾选我已阅读并同意", ShadowToast.getTextOfLatestToast())

        view.findViewById<View>(R.id.cb_check_box).performClick()
        Thread.sleep(500)
        pay.performClick()
        // Exactly `[true, false]` means the loading was shown and hidden once, and no second order
        // was started.
        ScreensHost.idleUntil { loading == listOf(true, false) }
        assertEquals(listOf(true, false), loading)
        // A null pay value shows that the failed order never produced anything to pay.
        assertNull(order.payValue.value)
    }
}
