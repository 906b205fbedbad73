/*
 * Each invoke builds a separate MutableLiveData<RoomBanner> with no initial value.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.RoomBanner

object ShowGameDialogLiveData : () -> MutableLiveData<RoomBanner>{
    override fun invoke(): MutableLiveData<RoomBanner> {
        return MutableLiveData()
    }
}
