/*
 * Starts a lottery draw for the activity held by NewMonthCardLottoClick. It stops the lotto button
 * animation, starts the lottery view's animation, locks the privilege carousel and then asks the
 * view model to draw.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DiscreteScrollView

internal class LottoStartAction(private val outer: NewMonthCardLottoClick) : () -> Unit {

    override fun invoke() {
        //开始抽奖
        outer.activity.stopAnimation(outer.btnLotto)
        outer.lottoView?.startAnimation()
        // With scrolling off, PrivilegeItemClick ignores taps on privilege cells while the draw
        // runs.
        outer.activity.findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList).isScrollEnable = false
        outer.activity.mViewModel?.lotto()
    }
}
