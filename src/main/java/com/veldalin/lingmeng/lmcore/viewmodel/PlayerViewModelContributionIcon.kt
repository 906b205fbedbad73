/*
 * Each invoke returns a new MutableLiveData of String, which is empty until a value is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelContributionIcon : Function0<MutableLiveData<String>> {
    override fun invoke() = MutableLiveData<String>()
}
