/*
 * Lazy initializer for PlayerViewModel.weekStarInfo; each invoke returns a fresh empty list
 * holder, never one shared across view models.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomTitle

internal object WeekStarInfoFactory : () -> MutableLiveData<ArrayList<UserEnterRoomTitle>> {
    override fun invoke(): MutableLiveData<ArrayList<UserEnterRoomTitle>> {
        return MutableLiveData()
    }
}
