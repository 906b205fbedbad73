/*
 * Sets up the recharge input's watcher. After each text change it enables others_btn only while
 * the text is non-empty and hides other_count_name. It then clears the chosen recharge user, the
 * adapter selection and the user-check flag, so typing drops any earlier pick.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.fragment

import android.widget.TextView
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.sdk23.listeners.__TextWatcher

class RechargeInputWatcherConfig(
        private val fragment: RechargeCenterFragment
) : (__TextWatcher) -> Unit {
    override fun invoke(watcher: __TextWatcher) {
        watcher.afterTextChanged {
            // A null Editable is skipped entirely, leaving button state and selection as they
            // were.
            if (null == it) return@afterTextChanged
            if (it.isEmpty()) {
                fragment.requireView().findViewById<TextView>(R.id.others_btn).isEnabled = false
            } else {
                fragment.requireView().findViewById<TextView>(R.id.others_btn).isEnabled = true
            }
            fragment.requireView().findViewById<TextView>(R.id.other_count_name).hide()
            fragment.mUserIdForRecharge = -1
            fragment.mAdapter.setSelection(-1)
            fragment.mIsCheckUser = false
        }
    }
}
