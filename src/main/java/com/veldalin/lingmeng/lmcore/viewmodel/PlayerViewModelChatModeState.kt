/*
 * Creates a fresh MutableLiveData of Boolean on every invoke, and it starts with no value.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 专注模式状态
 */
internal object PlayerViewModelChatModeState : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>()
}
