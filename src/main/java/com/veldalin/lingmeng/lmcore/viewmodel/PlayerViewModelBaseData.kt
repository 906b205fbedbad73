/*
 * Factory object whose invoke builds a new MutableLiveData for UserEnterRoomRespBase; the object
 * keeps no state between calls.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase

internal object PlayerViewModelBaseData : Function0<MutableLiveData<UserEnterRoomRespBase>> {
    override fun invoke() = MutableLiveData<UserEnterRoomRespBase>()
}
