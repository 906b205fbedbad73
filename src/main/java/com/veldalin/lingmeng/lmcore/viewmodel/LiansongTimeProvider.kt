/*
 * Factory that returns a new, empty LiveData holder of Float values per call.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 连送的时间
 * */
object LiansongTimeProvider : Function0<MutableLiveData<Float>> {
    override fun invoke(): MutableLiveData<Float> {
        return MutableLiveData<Float>()
    }
}
