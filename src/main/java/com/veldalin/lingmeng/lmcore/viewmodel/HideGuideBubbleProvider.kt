/*
 * Creates a new LiveData holder for PopInfo values on each invoke; its value is null until set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.PopInfo

object HideGuideBubbleProvider : Function0<MutableLiveData<PopInfo>> {
    override fun invoke(): MutableLiveData<PopInfo> {
        return MutableLiveData<PopInfo>()
    }
}
