/*
 * Factory for the LiveData that carries a ProcessInfo for resetting the snatch-treasure gift
 * views.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.ProcessInfo

object ResetSnatchTreasureToGiftViewsLiveData : Function0<MutableLiveData<ProcessInfo>> {
    override fun invoke(): MutableLiveData<ProcessInfo> = MutableLiveData()
}
