/*
 * Returns a fresh MutableLiveData<Boolean> for subscription state on every invoke, none shared.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 订阅
 */

object SubscribeLiveData : () -> MutableLiveData<Boolean>{
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
