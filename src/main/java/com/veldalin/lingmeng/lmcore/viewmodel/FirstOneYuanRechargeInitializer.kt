/*
 * Creates a new Boolean LiveData, holding no value until one is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object FirstOneYuanRechargeInitializer : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
