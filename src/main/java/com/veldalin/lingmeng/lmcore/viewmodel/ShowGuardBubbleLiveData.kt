/*
 * Produces a new Boolean MutableLiveData per invoke, holding null until set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object ShowGuardBubbleLiveData : () -> MutableLiveData<Boolean>{
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
