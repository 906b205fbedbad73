/*
 * Each invoke returns a new MutableLiveData of Int with no initial value.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelCheckoutRoom : Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
