/*
 * Each invoke returns a new MutableLiveData of Boolean, and its observers receive nothing until a
 * value is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 退出房间
 */
internal object PlayerViewModelDismissStatus : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>()
}
