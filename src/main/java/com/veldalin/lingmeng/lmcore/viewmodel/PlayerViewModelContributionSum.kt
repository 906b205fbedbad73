/*
 * Each invoke creates a new MutableLiveData of Long, and its value is null, not zero, before the
 * first set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 当前房间里贡献榜贡献值
 */
internal object PlayerViewModelContributionSum : Function0<MutableLiveData<Long>> {
    override fun invoke() = MutableLiveData<Long>()
}
