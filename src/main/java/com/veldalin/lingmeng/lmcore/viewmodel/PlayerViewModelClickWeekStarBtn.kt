/*
 * Each invoke returns a new MutableLiveData of String, which holds null until set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelClickWeekStarBtn : Function0<MutableLiveData<String>> {
    override fun invoke() = MutableLiveData<String>()
}
