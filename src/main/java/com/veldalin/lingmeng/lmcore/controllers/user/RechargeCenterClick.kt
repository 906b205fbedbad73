/*
 * A shared click handler that opens RechargeCenterActivityNew through ARouter, with no login check
 * and no extras.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal object RechargeCenterClick : (View) -> Unit {
    override fun invoke(it: View) {

        ARouter.getInstance().build("/lmcore/activity/RechargeCenterActivityNew").navigation()
    }
}
