/*
 * Creates an empty MutableLiveData carrying a MsgGuideBean; its value is null until a bean is set.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.message.MsgGuideBean

internal object MainViewModelShowMsgGuideDialogInit : () -> MutableLiveData<MsgGuideBean> {
    override fun invoke(): MutableLiveData<MsgGuideBean> =
        MutableLiveData<MsgGuideBean>()
}
