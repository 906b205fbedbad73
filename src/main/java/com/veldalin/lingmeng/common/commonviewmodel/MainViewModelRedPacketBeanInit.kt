/*
 * Creates an empty MutableLiveData for a RedPacketBean; observers get nothing until a bean is set
 * or posted.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.RedPacketBean

internal object MainViewModelRedPacketBeanInit : () -> MutableLiveData<RedPacketBean> {
    override fun invoke(): MutableLiveData<RedPacketBean> = MutableLiveData<RedPacketBean>()
}
