/*
 * Factory for the Int LiveData carrying the height of the send-gift layer.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 发送礼物或者布置闯关层高，解决键盘弹出的问题
 * 像系统小按钮，键盘不弹出
 * 输入框，键盘弹出
 * sendgift。发送礼物的key层高，解决键盘弹出遮挡输入框问题
 *
 */
object SendGiftHighLiveData : Function0<MutableLiveData<Int>> {
    /**
     * Empty until set, so reading value first gives null rather than zero.
     */
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }
}
