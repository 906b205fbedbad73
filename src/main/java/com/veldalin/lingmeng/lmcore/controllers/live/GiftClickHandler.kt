/*
 * Handles a click by passing showNotLoginAlert a block that posts the GIFT bottom action to the
 * view model; the clicked view is unused.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import android.view.View
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean

internal class GiftClickHandler(private val activity: PlayerActivity) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        activity.showNotLoginAlert {
            activity.viewModel.actionBeanData?.value = BottomActionBean("GIFT")

        }

    }

}
