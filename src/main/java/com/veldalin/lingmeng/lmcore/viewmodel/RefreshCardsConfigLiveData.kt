/*
 * Factory for a Boolean LiveData used to signal a card count refresh.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 更新卡片数量
 */
object RefreshCardsConfigLiveData : Function0<MutableLiveData<Boolean>> {
    /**
     * Each call gives a separate, empty holder.
     */
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
