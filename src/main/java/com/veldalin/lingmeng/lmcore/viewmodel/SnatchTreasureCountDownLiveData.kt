/*
 * Returns a new, empty MutableLiveData<RobTreasureVO> per invoke; SnatchTreasureExtLiveData yields
 * the same type as a separate instance.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.RobTreasureVO

object SnatchTreasureCountDownLiveData : () -> MutableLiveData<RobTreasureVO>{
    override fun invoke(): MutableLiveData<RobTreasureVO> {
        return MutableLiveData()
    }
}
