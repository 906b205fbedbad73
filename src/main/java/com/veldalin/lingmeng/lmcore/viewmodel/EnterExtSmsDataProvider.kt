/*
 * Factory that makes a new LiveData holder for ExperienceSms values each time it is invoked.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.ExperienceSms

object EnterExtSmsDataProvider : Function0<MutableLiveData<ExperienceSms>> {
    override fun invoke(): MutableLiveData<ExperienceSms> {
        // The holder starts empty, so observers see nothing until a value is set.
        return MutableLiveData<ExperienceSms>()
    }
}
