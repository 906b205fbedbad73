/*
 * Function object that creates a new MutableLiveData<SnatchTreasurePoolChangeInfo> on each call,
 * so no state carries over between callers.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.SnatchTreasurePoolChangeInfo

object SnatchTreasureChangeLiveData : () -> MutableLiveData<SnatchTreasurePoolChangeInfo>{
    override fun invoke(): MutableLiveData<SnatchTreasurePoolChangeInfo> {
        return MutableLiveData()
    }
}
