/*
 * Lazy initializer for PlayerViewModel.weekStarCache; each invoke builds a new empty list holder,
 * so every view model owns its own.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.WeekStartHeadItemInfo

internal object WeekStarCacheFactory : () -> MutableLiveData<ArrayList<WeekStartHeadItemInfo>> {
    override fun invoke(): MutableLiveData<ArrayList<WeekStartHeadItemInfo>> {
        return MutableLiveData()
    }
}
