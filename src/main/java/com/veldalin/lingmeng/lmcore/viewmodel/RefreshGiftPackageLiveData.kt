/*
 * Factory for the Boolean LiveData that signals a refresh of the gift package list.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 刷新背包的列表
 */
object RefreshGiftPackageLiveData : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
