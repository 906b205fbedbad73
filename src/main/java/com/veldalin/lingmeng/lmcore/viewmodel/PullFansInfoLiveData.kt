/*
 * Factory for the LiveData that carries FansRankInfo for the fan ranking.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.FansRankInfo

/**
 * 拉去粉丝排行版信息
 */
object PullFansInfoLiveData : Function0<MutableLiveData<FansRankInfo>> {
    /**
     * Starts empty, so reading value gives null until something is set.
     */
    override fun invoke(): MutableLiveData<FansRankInfo> = MutableLiveData()
}
