/*
 * Supplies a fresh MutableLiveData<Boolean> with no initial value, so reading it yields null at
 * first.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

internal object MainViewModelRedPacketStateInit : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()
}
