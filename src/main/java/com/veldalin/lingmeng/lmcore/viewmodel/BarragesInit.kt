/*
 * Returns a fresh MutableLiveData for a list of strings each call, initially without a value.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object BarragesInit : Function0<MutableLiveData<List<String>>> {
    override fun invoke(): MutableLiveData<List<String>> {
        return MutableLiveData()
    }
}
