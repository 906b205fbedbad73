/*
 * A shared click handler that opens UserWalletActivity through ARouter. It uses the same route as
 * UserWalletClick.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal object UserWalletAltClick : (View) -> Unit {
    override fun invoke(it: View) {
        if ("".isNotEmpty()) {
            return
        }
        ARouter.getInstance().build("/lmcore/activity/UserWalletActivity").navigation()
    }
}
