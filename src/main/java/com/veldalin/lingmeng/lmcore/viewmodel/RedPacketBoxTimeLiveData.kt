/*
 * Factory for the Int LiveData holding the red packet countdown.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 *  直播红包可开时间倒计时 秒
 */
object RedPacketBoxTimeLiveData : Function0<MutableLiveData<Int>> {
    /**
     * Empty at creation, so value reads null until the first count is set.
     */
    override fun invoke(): MutableLiveData<Int> = MutableLiveData<Int>()
}
