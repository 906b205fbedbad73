/*
 * Handles taps on the first-recharge image that SendGiftFragmentFirstRechargeObserver attaches,
 * and reaches the fragment through that observer.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R

internal class SendGiftFragmentFirstRechargeClick(private val observer: SendGiftFragmentFirstRechargeObserver) : (View) -> Unit {


    override fun invoke(v: View) {
        // When horizonState is true, the tap only shows a toast and leaves the dialog open.
        // Otherwise it sets mShowOneYuan to true and dismisses the fragment.
        if (observer.fragment.mConfigViewModel?.horizonState?.value == true) {
            ToastUtils.show(GlobalUtils.getString(R.string.only_support_landscape))
            return
        }
        observer.fragment.mFirstRechargeViewModel?.mShowOneYuan?.value = true
        observer.fragment.dismiss()

    }
}
