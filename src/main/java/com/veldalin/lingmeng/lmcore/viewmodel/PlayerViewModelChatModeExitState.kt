/*
 * Each invoke returns a new Boolean MutableLiveData whose initial value is null rather than false.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 退出专注模式
 */
internal object PlayerViewModelChatModeExitState : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>()
}
