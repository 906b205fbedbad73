/*
 * Task that calls initSDK on IMSAService, when one is registered, with the task's context. It
 * depends on ARouterTask only when the native privacy status is "True" and isNeedWait is set;
 * otherwise it has no dependencies.
 */
package com.veldalin.lingmeng.lmapp.app

import com.veldalin.lingmeng.common.init.ARouterTask
import com.veldalin.lingmeng.common.sdk.interfaces.IMSAService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.utils.SessionUtils
import org.mirelio.launchstarter.SatisfyTask
import org.mirelio.launchstarter.Task

class MSATask(isNeedWait: Boolean = true) : SatisfyTask(isNeedWait) {

    override fun dependsOn(): MutableList<Class<out Task>>? {
        if(SessionUtils.getNativePrivacyStatus()=="True" && isNeedWait) {
            val list: MutableList<Class<out Task>> = ArrayList()
            list.add(ARouterTask::class.java)
            return list
        }
        return null
    }

    override fun run() {
        // The safe call makes run a no-op when no IMSAService is registered.
        LingMengService.getService(IMSAService::class.java)?.initSDK(mContext)
    }
}
