/*
 * Click handler that ignores the clicked view and navigates through ARouter to the
 * NewMonthCardActivity route.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal val NewMonthCardClickListener: (View) -> Unit = listener@{ view: View ->
    if ("" == "A5") {
        return@listener
    }
    ARouter.getInstance().build("/lmcore/activity/NewMonthCardActivity").navigation()
}
