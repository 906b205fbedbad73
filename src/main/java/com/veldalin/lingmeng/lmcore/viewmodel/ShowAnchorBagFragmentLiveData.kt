/*
 * Factory for the Boolean LiveData that opens the bag from the live room.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

//从直播间的那里打开背包
object ShowAnchorBagFragmentLiveData : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
