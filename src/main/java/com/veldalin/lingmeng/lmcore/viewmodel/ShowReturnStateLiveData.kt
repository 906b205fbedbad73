/*
 * Produces a fresh MutableLiveData<Boolean> per invoke, with null as its initial value.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object ShowReturnStateLiveData : () -> MutableLiveData<Boolean>{
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
