/*
 * Factory for the LiveData carrying WithdrawInfo to show the cash result dialog.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.WithdrawInfo

/**
 * Starts empty, so observers stay silent until a WithdrawInfo is set.
 */
object ShowCashResultDialogLiveData : Function0<MutableLiveData<WithdrawInfo>> {
    override fun invoke(): MutableLiveData<WithdrawInfo> = MutableLiveData()
}
