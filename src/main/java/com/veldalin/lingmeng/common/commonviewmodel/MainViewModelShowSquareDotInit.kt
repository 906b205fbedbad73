/*
 * Builds an empty MutableLiveData<Boolean>, usable as a lazy initializer because it is a () ->
 * function.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

internal object MainViewModelShowSquareDotInit : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
