/*
 * Each invoke creates a new MutableLiveData of GuestInfo, so separate calls never share one
 * holder.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.GuestInfo

/** 选择嘉宾，返回结果到房间 */
internal object PlayerViewModelChooseGuestResult : Function0<MutableLiveData<GuestInfo>> {
    override fun invoke() = MutableLiveData<GuestInfo>()
}
