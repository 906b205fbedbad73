/*
 * Each call yields a distinct MutableLiveData<PopInfo>; observers see nothing until a value is
 * set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.PopInfo

object ShowGuideBubbleLiveData : () -> MutableLiveData<PopInfo>{
    override fun invoke(): MutableLiveData<PopInfo> {
        return MutableLiveData()
    }
}
