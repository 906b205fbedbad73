/*
 * Supplies a new MutableLiveData<Boolean> whose value reads as null until it is first assigned.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

internal object MainViewModelShowUserRedDotInit : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
