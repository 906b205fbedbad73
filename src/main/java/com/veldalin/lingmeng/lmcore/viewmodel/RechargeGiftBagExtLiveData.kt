/*
 * Factory for the LiveData carrying the recharge page bubble data, which may be null.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.RechargeGiftBagVO

/**
 * 充值页面气泡
 */
object RechargeGiftBagExtLiveData : Function0<MutableLiveData<RechargeGiftBagVO?>> {
    /**
     * The nullable type lets a null be posted, and observers receive it like any other value.
     */
    override fun invoke(): MutableLiveData<RechargeGiftBagVO?> = MutableLiveData()
}
