/*
 * Creates the unset String LiveData that PlayerConfigViewModel.screenTypeData receives on first
 * access.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

internal object PlayerConfigViewModelScreenTypeDataInit : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData<String>()
}
