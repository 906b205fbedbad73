/*
 * Returns a new Long MutableLiveData each call, with no starting value.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object CurrentTimeForLuckyInit : Function0<MutableLiveData<Long>> {
    override fun invoke(): MutableLiveData<Long> {
        return MutableLiveData()
    }
}
