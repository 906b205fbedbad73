/*
 * Factory for the LiveData that carries WeekStarRunWayInfo for the super week-star animation.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.WeekStarRunWayInfo

/**
 * 播放超级周星动画
 */
object PlayAniSuperStarLiveData : Function0<MutableLiveData<WeekStarRunWayInfo>> {
    /**
     * Each call builds a separate, empty holder, so only code sharing one instance sees its
     * values.
     */
    override fun invoke(): MutableLiveData<WeekStarRunWayInfo> = MutableLiveData()
}
