/*
 * Creates a new MutableLiveData<Boolean> per call; its value is null until something sets it.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 首充H5展示
 */
object ShowFirstRechargeH5LiveData : () -> MutableLiveData<Boolean>{
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
