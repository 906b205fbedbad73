/*
 * Each invoke returns a fresh MutableLiveData that accepts values of any type.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelAddCustomMsgData : Function0<MutableLiveData<Any>> {
    override fun invoke() = MutableLiveData<Any>()
}
