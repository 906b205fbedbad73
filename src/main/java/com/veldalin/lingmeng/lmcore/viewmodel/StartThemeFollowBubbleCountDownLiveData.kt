/*
 * Each invoke returns a new MutableLiveData<Boolean>, empty until a value is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object StartThemeFollowBubbleCountDownLiveData : () -> MutableLiveData<Boolean>{
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
