/*
 * Factory singleton whose invoke returns a separate, empty MutableLiveData typed to DrawInfo.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.DrawInfo

internal object PlayerViewModelDrawInfoData : Function0<MutableLiveData<DrawInfo>> {
    override fun invoke() = MutableLiveData<DrawInfo>()
}
