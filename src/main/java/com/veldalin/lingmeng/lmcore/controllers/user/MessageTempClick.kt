/*
 * A shared click handler that opens the chat module's MessageTempActivity through ARouter, but
 * only after GlobalUtils.checkLogin returns true.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.utils.GlobalUtils

internal object MessageTempClick : (View) -> Unit {
    override fun invoke(it: View) {
        // When the login check fails, the click ends without navigating.
        if (!GlobalUtils.checkLogin())
            return
        ARouter.getInstance().build("/chat/activity/MessageTempActivity")
            .navigation()
    }
}
