/*
 * Returns a fresh MutableLiveData<Boolean> without an initial value on every invoke() call.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

internal object MainViewModelStartLiveInit : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()
}
