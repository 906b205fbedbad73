/*
 * Task whose dependsOn makes it wait for ARouterTask only when the stored native privacy status is
 * exactly "True" and isNeedWait is set; otherwise it has no dependencies. run does nothing, so
 * JGuang work happens only through firstAgreement.
 */
package com.veldalin.lingmeng.lmapp.app

import com.veldalin.lingmeng.common.init.ARouterTask
import com.veldalin.lingmeng.common.sdk.interfaces.IJGuangService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.utils.SessionUtils
import org.mirelio.launchstarter.SatisfyTask
import org.mirelio.launchstarter.Task

class JPushTask(isNeedWait: Boolean = true) : SatisfyTask(isNeedWait) {

    override fun dependsOn(): MutableList<Class<out Task>>? {
        if (SessionUtils.getNativePrivacyStatus() == "True" && isNeedWait) {
            val list: MutableList<Class<out Task>> = ArrayList()
            list.add(ARouterTask::class.java)
            return list
        }
        return null
    }

    /**
     * Reports the agreement as accepted to IJGuangService with the task's context; nothing happens
     * when no service is registered.
     */
    fun firstAgreement() {
        val service = LingMengService.getService(IJGuangService::class.java)
        service?.agreementStatus(mContext, true)
    }

    override fun run() {

    }
}
