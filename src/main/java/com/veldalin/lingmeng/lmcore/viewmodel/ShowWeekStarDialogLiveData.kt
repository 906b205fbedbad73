/*
 * Builds a new MutableLiveData<OnClickWeekStarInfo> per invoke for the week-star contribution
 * view; no instance is cached.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.OnClickWeekStarInfo

/**
 * 周星贡献
 */
object ShowWeekStarDialogLiveData : () -> MutableLiveData<OnClickWeekStarInfo> {
    override fun invoke(): MutableLiveData<OnClickWeekStarInfo> {
        return MutableLiveData()
    }
}
