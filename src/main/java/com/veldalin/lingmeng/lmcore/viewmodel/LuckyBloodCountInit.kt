/*
 * Creates an independent Long MutableLiveData on every call, initially empty.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object LuckyBloodCountInit : Function0<MutableLiveData<Long>> {
    override fun invoke(): MutableLiveData<Long> {
        return MutableLiveData()
    }
}
