/*
 * Supplies a new Long MutableLiveData per call; its value starts out unset.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object BalanceNotEnoughCountInit : Function0<MutableLiveData<Long>> {
    override fun invoke(): MutableLiveData<Long> {
        return MutableLiveData()
    }
}
