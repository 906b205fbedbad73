/*
 * Function0 factory that returns a new MutableLiveData of Boolean, whose value stays null until
 * set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 是否是主播
 */
internal object PlayerViewModelAnchor : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }
}
