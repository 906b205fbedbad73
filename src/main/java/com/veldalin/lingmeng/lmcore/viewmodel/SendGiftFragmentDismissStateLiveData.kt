/*
 * Factory for the Boolean LiveData carrying whether the send-gift panel is dismissing.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 *  用于打赏龙次的时候，需要中断连接
 *  控制送礼弹层isdismissing
 */
object SendGiftFragmentDismissStateLiveData : Function0<MutableLiveData<Boolean>> {
    /**
     * No initial value is set, so observers wait for the first set.
     */
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
