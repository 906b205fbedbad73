/*
 * Returns a new Boolean MutableLiveData on each invoke; its observers get nothing until a value is
 * set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelBalanceChange : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>()
}
