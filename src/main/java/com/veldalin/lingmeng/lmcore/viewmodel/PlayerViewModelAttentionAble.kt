/*
 * Each invoke creates a new MutableLiveData of Boolean, and its initial value is null rather than
 * false.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelAttentionAble : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>()
}
