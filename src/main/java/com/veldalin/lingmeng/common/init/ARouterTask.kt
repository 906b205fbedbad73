/*
 * Initializes ARouter as a launch-starter task, using the task's context as the Application.
 */
package com.veldalin.lingmeng.common.init

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import org.mirelio.launchstarter.Task

class ARouterTask : Task() {
    override fun run() {
        // The cast throws if mContext is not an Application.
        ARouter.init(mContext as Application)
    }

    override fun needRunAsSoon(): Boolean = true

    override fun needWait(): Boolean = true
}
