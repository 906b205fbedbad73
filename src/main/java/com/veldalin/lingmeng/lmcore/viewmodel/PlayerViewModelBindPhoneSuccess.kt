/*
 * Each invoke returns a new MutableLiveData of Boolean, its type argument inferred from the
 * declared return type.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 绑定手机成功
 */
internal object PlayerViewModelBindPhoneSuccess : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
