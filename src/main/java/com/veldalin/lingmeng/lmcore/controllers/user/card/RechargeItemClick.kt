/*
 * Item click listener that runs when the activity's animation check allows it. It selects the
 * tapped recharge rule in the activity's adapter, which rebinds the list.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RechargeItemClick(val activity: NewMonthCardActivity) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>, view: View, position: Int) {
        activity.isNotStartAnimation {
            activity.rechargeAdapter.setSelection(position)
        }
    }
}
