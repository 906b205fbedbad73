/*
 * Each invoke returns an independent MutableLiveData<WeekStarHeadInfo>, holding no value until one
 * is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.WeekStarHeadInfo

object ShowWeekStarFloatInfoLiveData : () -> MutableLiveData<WeekStarHeadInfo> {
    override fun invoke(): MutableLiveData<WeekStarHeadInfo> {
        return MutableLiveData()
    }
}
