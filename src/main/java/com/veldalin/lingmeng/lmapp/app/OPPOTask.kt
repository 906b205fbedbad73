/*
 * Task that resolves the route "/oppopay/service/OppoPayManager" through ARouter and calls initSDK
 * with the task's context. It depends on ARouterTask only when the native privacy status is "True"
 * and isNeedWait is set; otherwise it has no dependencies.
 */
package com.veldalin.lingmeng.lmapp.app

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.init.ARouterTask
import com.veldalin.lingmeng.common.interfaces.services.OppoPayService
import com.veldalin.lingmeng.common.utils.SessionUtils
import org.mirelio.launchstarter.SatisfyTask
import org.mirelio.launchstarter.Task

class OPPOTask(isNeedWait: Boolean = true) : SatisfyTask(isNeedWait) {

    override fun dependsOn(): MutableList<Class<out Task>>? {
        if(SessionUtils.getNativePrivacyStatus()=="True" && isNeedWait) {
            val list: MutableList<Class<out Task>> = ArrayList()
            list.add(ARouterTask::class.java)
            return list
        }
        return null
    }

    /**
     * The as? cast turns any navigation result that is not an OppoPayService, including null, into
     * a skipped initialisation.
     */
    override fun run() {
        (ARouter.getInstance()
            .build("/oppopay/service/OppoPayManager")
            .navigation() as? OppoPayService)?.initSDK(mContext)
    }
}
