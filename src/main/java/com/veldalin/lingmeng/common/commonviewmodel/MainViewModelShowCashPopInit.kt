/*
 * Builds a Boolean LiveData that holds no value until a caller sets or posts one.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

internal object MainViewModelShowCashPopInit : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
