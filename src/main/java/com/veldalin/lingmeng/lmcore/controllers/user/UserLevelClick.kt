/*
 * A click handler that opens UserLevelActivity, which is routed under the lmapp path rather than
 * lmcore.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal object UserLevelClick : (View) -> Unit {
    override fun invoke(it: View) {

        ARouter.getInstance().build("/lmapp/activity/UserLevelActivity").navigation()
    }
}
