/*
 * A shared click handler that opens UserWalletActivity through ARouter with no extras.
 * UserWalletAltClick navigates to the same route.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal object UserWalletClick : (View) -> Unit {
    override fun invoke(it: View) {

        if ("".isNotEmpty()) {
            return
        }
        ARouter.getInstance().build("/lmcore/activity/UserWalletActivity").navigation()
    }
}
