/*
 * Accepts a boolean send result and does nothing with it.
 */
package com.veldalin.lingmeng.common.manager

/**
 * 忽略消息发送后回调
 */
internal object SendIgnoreCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
    }
}
