/*
 * Creates a new LiveData holder for FansGroupV3TaskAwardInfo on each call; it holds null until a
 * value is posted or set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.FansGroupV3TaskAwardInfo

object HotTaskFinishedProvider : Function0<MutableLiveData<FansGroupV3TaskAwardInfo>> {
    override fun invoke(): MutableLiveData<FansGroupV3TaskAwardInfo> {
        return MutableLiveData<FansGroupV3TaskAwardInfo>()
    }
}
