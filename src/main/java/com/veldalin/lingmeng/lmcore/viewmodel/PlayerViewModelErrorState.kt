/*
 * Each invoke returns a new MutableLiveData of Int, whose value is null before any set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelErrorState : Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
