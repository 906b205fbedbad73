/*
 * Factory for the Boolean LiveData that triggers a refresh of the gift pills.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 刷新礼物barage里面的药丸
 */
object RefreshGiftLiveData : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
