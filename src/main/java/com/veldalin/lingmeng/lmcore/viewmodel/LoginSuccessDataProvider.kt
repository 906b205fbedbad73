/*
 * Creates a new LiveData holder for UserEnterRoomRespDto on each invoke; its value is null until a
 * value is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto

object LoginSuccessDataProvider : Function0<MutableLiveData<UserEnterRoomRespDto>> {
    override fun invoke(): MutableLiveData<UserEnterRoomRespDto> {
        return MutableLiveData<UserEnterRoomRespDto>()
    }
}
