/*
 * Swaps the first-recharge image whenever the observed Boolean changes. On true it also attaches a
 * click handler, which holds this observer so it can reach the fragment.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R

internal class SendGiftFragmentFirstRechargeObserver(internal val fragment: SendGiftFragment) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        if (t == true) {
            fragment.requireView().findViewById<ImageView>(R.id.first_recharge).setImageResource(R.mipmap.icon_first_recharge)
            fragment.requireView().findViewById<ImageView>(R.id.first_recharge).onClickNew(SendGiftFragmentFirstRechargeClick(this))
        } else {
            fragment.requireView().findViewById<ImageView>(R.id.first_recharge).setImageResource(R.mipmap.lm_core_icon_gift_recharge)
        }

        // The raw observed value, null included, is stored under view_tag_item_value on the image.
        fragment.requireView().findViewById<ImageView>(R.id.first_recharge).setTag(R.id.view_tag_item_value, t)
    }
}
