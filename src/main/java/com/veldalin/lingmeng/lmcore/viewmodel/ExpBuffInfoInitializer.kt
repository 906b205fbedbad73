/*
 * Creates a fresh LiveData for experience buff data, starting with no value.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.ExpBuffVO

internal object ExpBuffInfoInitializer : Function0<MutableLiveData<ExpBuffVO>> {
    override fun invoke(): MutableLiveData<ExpBuffVO> = MutableLiveData()
}
