/*
 * A shared click handler that opens UserHomePageActivity through ARouter for the user in the
 * current session.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.utils.SessionUtils

internal object UserHomePageClick : (View) -> Unit {
    override fun invoke(it: View) {
        // The user id goes as a string under USER_ID, so the target screen must read that key as a
        // string.
        ARouter.getInstance().build("/lmcore/activity/UserHomePageActivity")
            .withString("USER_ID", SessionUtils.getUserId().toString())
            .navigation()
    }
}
