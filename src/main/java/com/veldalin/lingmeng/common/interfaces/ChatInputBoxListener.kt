package com.veldalin.lingmeng.common.interfaces

import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean

/**
 * What the chat input box tells its screen.
 */
interface ChatInputBoxListener {
    fun send()

    fun noEnoughBalance(bean: NotEnoughBalanceBean)

    fun quickSpeak(wId: Int)

    fun colorfulTime(time: Long)
}
