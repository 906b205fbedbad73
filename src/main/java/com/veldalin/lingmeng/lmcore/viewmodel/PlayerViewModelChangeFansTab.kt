/*
 * Each invoke returns a new MutableLiveData of Int, which is empty until a value is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 切换粉丝，收藏的tab
 */
internal object PlayerViewModelChangeFansTab : Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
