/*
 * Each invoke returns a new MutableLiveData of Long whose value is null until set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelBalance : Function0<MutableLiveData<Long>> {
    override fun invoke() = MutableLiveData<Long>()
}
