/*
 * Factory for the String LiveData that holds the returned entrance-effect hint text.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 返回进场效果提示文案
 */
object ReturnEnmtranceContentLiveData : Function0<MutableLiveData<String>> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}
