/*
 * Factory that hands out a new, empty Boolean LiveData holder per call.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 隐藏营销气泡
 * */
object HideMarketingBubbleProvider : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }
}
