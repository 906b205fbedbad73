/*
 * Each invoke returns a separate Boolean MutableLiveData, which is null until a value is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 屏幕清爽
 */
internal object PlayerViewModelClearScreen : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>()
}
