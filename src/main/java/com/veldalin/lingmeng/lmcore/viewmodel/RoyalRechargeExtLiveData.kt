/*
 * Factory for the nullable LiveData carrying the royal recharge bubble activity data.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.RoyalRechargeActVO

// 皇家充值气泡
object RoyalRechargeExtLiveData : Function0<MutableLiveData<RoyalRechargeActVO?>> {
    /**
     * A null may be posted, and it is delivered to observers.
     */
    override fun invoke(): MutableLiveData<RoyalRechargeActVO?> = MutableLiveData()
}
