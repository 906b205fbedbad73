/*
 * Returns a new MutableLiveData<RobTreasureVO> on every invoke, distinct from the one
 * SnatchTreasureCountDownLiveData creates.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.RobTreasureVO

object SnatchTreasureExtLiveData : () -> MutableLiveData<RobTreasureVO>{
    override fun invoke(): MutableLiveData<RobTreasureVO> {
        return MutableLiveData()
    }
}
