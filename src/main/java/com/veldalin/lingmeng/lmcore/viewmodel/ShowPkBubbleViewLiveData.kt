/*
 * Returns a new MutableLiveData<Long> per call, initially without a value.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object ShowPkBubbleViewLiveData : () -> MutableLiveData<Long>{
    override fun invoke(): MutableLiveData<Long> {
        return MutableLiveData()
    }
}
