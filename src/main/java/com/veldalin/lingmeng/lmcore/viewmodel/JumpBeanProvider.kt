/*
 * Creates a new LiveData holder for JumpActivityBean values on each invoke; its value stays null
 * until something sets it.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.JumpActivityBean

object JumpBeanProvider : Function0<MutableLiveData<JumpActivityBean>> {
    override fun invoke(): MutableLiveData<JumpActivityBean> {
        return MutableLiveData<JumpActivityBean>()
    }
}
