/*
 * Used as a Boolean-to-Unit function, it navigates through ARouter to the login activity path and
 * passes a bundle whose CHECK_MOBILE flag is true.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

internal object LoginNavigationAction : (Boolean) -> Unit {
    override fun invoke(isAnimation: Boolean) {
        ARouter.getInstance().build("/lmapp/activity/LoginNewActivity")
                .with(Bundle().apply {
                    putBoolean("CHECK_MOBILE", true)
                })
                .navigation()
    }
}
