/*
 * Creates a new HeaderInfo LiveData holder on each invoke; its value is null until set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.HeaderInfo

object HeaderInfoDataProvider : Function0<MutableLiveData<HeaderInfo>> {
    override fun invoke(): MutableLiveData<HeaderInfo> {
        return MutableLiveData<HeaderInfo>()
    }
}
