/*
 * Factory for the LiveData carrying the home-page bubble card info, which may be null.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.RecomCardInfo

//app 首页气泡
object RecommendCardExtLiveData : Function0<MutableLiveData<RecomCardInfo?>> {
    /**
     * A posted null reaches observers, so they must handle it as well as real card info.
     */
    override fun invoke(): MutableLiveData<RecomCardInfo?> = MutableLiveData()
}
