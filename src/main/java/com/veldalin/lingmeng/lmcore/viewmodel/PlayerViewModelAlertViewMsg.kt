/*
 * Each invoke returns a new MutableLiveData of String with no value set yet.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelAlertViewMsg : Function0<MutableLiveData<String>> {
    override fun invoke() = MutableLiveData<String>()
}
