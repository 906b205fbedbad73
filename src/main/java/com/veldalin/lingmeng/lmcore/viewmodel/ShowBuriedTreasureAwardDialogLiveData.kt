/*
 * Factory for the LiveData carrying BuriedTreasureAwardInfo to show the award dialog.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureAwardInfo

/**
 * Each call returns a new, empty holder, so the poster and the observer must share one instance.
 */
object ShowBuriedTreasureAwardDialogLiveData : Function0<MutableLiveData<BuriedTreasureAwardInfo>> {
    override fun invoke(): MutableLiveData<BuriedTreasureAwardInfo> = MutableLiveData()
}
