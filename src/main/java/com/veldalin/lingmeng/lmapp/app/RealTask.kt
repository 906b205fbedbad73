/*
 * Startup task that initialises the real-name service, if LingMengService provides one, with the
 * application context. When the stored native privacy status equals "True" and the task was built
 * with isNeedWait, ARouterTask is declared as a dependency. In every other case no dependency is
 * declared.
 */
package com.veldalin.lingmeng.lmapp.app

import com.veldalin.lingmeng.common.init.ARouterTask
import com.veldalin.lingmeng.common.sdk.interfaces.IRealNameService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.utils.SessionUtils
import org.mirelio.launchstarter.SatisfyTask
import org.mirelio.launchstarter.Task

/**
 * 实名认证 SDK 初始化
 */
class RealTask(isNeedWait:Boolean = true) : SatisfyTask(isNeedWait){

    override fun dependsOn(): List<Class<out Task>>? {
        // This is an exact, case-sensitive string match, so "true" or a missing status gives no
        // dependency.
        return if (SessionUtils.getNativePrivacyStatus() == "True"
            && isNeedWait) {
            val tasks = ArrayList<Class<out Task>>()
            tasks.add(ARouterTask::class.java)
            tasks
        } else{
            null
        }
    }
    override fun run() {

        // When no IRealNameService is registered, the call is skipped.
        LingMengService.getService(IRealNameService::class.java)?.initSDK(mContext.applicationContext)
    }
}
