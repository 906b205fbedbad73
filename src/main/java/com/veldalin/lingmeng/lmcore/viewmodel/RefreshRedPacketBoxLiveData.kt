/*
 * Factory for the Boolean LiveData that signals a reload of the live red packet list.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 刷新直播中的红包列表数据
 * 当开包的时候通知进行刷新
 */
object RefreshRedPacketBoxLiveData : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
