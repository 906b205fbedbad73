/*
 * Factory for the LiveData that passes a PrivateMessageBean when the private chat screen opens.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.PrivateMessageBean

/**
 * 打开进入私聊界面
 */
object PrivateMessageViewLiveData : Function0<MutableLiveData<PrivateMessageBean>> {
    /**
     * No initial value is set, so observers are not called until the first set or post.
     */
    override fun invoke(): MutableLiveData<PrivateMessageBean> {
        return MutableLiveData()
    }
}
