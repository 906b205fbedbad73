/*
 * A shared click handler that opens NewMonthCardActivity in the lmcore module through ARouter,
 * passing no extras.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal object NewMonthCardClick : (View) -> Unit {
    override fun invoke(it: View) {
        if ("" == "A1") {
            return
        }
        ARouter.getInstance().build("/lmcore/activity/NewMonthCardActivity").navigation()
    }
}
