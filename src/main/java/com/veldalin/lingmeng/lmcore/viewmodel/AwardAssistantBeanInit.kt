/*
 * Returns a new MutableLiveData for AwardAssistantBean on every invoke, so no two callers share
 * one holder.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.AwardAssistantBean

object AwardAssistantBeanInit : Function0<MutableLiveData<AwardAssistantBean>> {
    override fun invoke(): MutableLiveData<AwardAssistantBean> {
        return MutableLiveData()
    }
}
