/*
 * Creates a new MutableLiveData whose value is a whole List<TplBean>, replaced as one unit on each
 * set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.TplBean

object SnatchTreasureDanMuLiveData : () -> MutableLiveData<List<TplBean>>{
    override fun invoke(): MutableLiveData<List<TplBean>> {
        return MutableLiveData()
    }
}
