/*
 * Singleton Function0 whose invoke creates a distinct Boolean MutableLiveData, with a null value
 * before any set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 改变礼物图鉴的顶部banner的奖励的状态
 */
internal object PlayerViewModelChangeGiftBookBannerAwardStatus : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>()
}
