/*
 * Creates a MutableLiveData<Boolean> with no starting value, typed as a function so it can be
 * passed to lazy().
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

internal object MainViewModelShowEquipmentInformationAlertInit : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()
}
