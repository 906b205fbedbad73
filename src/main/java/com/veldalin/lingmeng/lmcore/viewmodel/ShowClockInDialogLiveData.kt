/*
 * Returns a new, valueless MutableLiveData<FansGroupV3ClockInfo> on every invoke, so callers of
 * this clock-in dialog factory never share state.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3ClockInfo

/**
 * 打卡弹窗
 */

object ShowClockInDialogLiveData : () -> MutableLiveData<FansGroupV3ClockInfo>{
    override fun invoke(): MutableLiveData<FansGroupV3ClockInfo> {
        return MutableLiveData()
    }
}
