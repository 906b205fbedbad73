/*
 * Tapping a privilege cell smooth-scrolls the carousel to that position. Nothing happens if
 * carousel scrolling is disabled or if the activity's animation check blocks the block.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DiscreteScrollView

class PrivilegeItemClick(val activity: NewMonthCardActivity) : (BaseQuickAdapter<*, *>?, View, Int) -> Unit {

    override fun invoke(p1: BaseQuickAdapter<*, *>?, p2: View, position: Int) {
        // LottoStartAction disables scrolling when a draw starts, so taps are ignored from then
        // on.
        if (!activity.findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList).isScrollEnable) {
            return
        }
        activity.isNotStartAnimation {
            activity.findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList).smoothScrollToPosition(position)
        }
    }
}
