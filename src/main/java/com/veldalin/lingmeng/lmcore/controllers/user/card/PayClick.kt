/*
 * Click handler that runs when the activity's animation check allows it. It shows the activity's
 * payment dialog, set up with the activity's pay types and the template id of the selected
 * recharge rule.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import android.view.View
import com.veldalin.lingmeng.lmcore.controllers.dialog.PayListViewDialogFragment

/**
 * 充值点击
 */
class PayClick(val activity: NewMonthCardActivity) : (View) -> Unit {

    override fun invoke(p1: View) {
        activity.isNotStartAnimation {

            // The dialog is created once and stored on the activity, so later clicks reuse the
            // same instance.
            if (activity.mPayDialog == null) {
                activity.mPayDialog = PayListViewDialogFragment()
            }
            activity.mPayDialog?.setOrderInfo(
                    activity.mPayTypes,
                    activity.rechargeAdapter.getSelRecharge()?.tplId ?: 0
            )
            activity.mPayDialog?.show(activity.supportFragmentManager, "PayListViewDialogFragment")
        }
    }
}
