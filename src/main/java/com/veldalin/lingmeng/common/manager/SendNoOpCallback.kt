/*
 * No-op boolean result callback, and invoking it has no effect.
 */
package com.veldalin.lingmeng.common.manager

/**
 *  发送结果NoOp回调实现
 */
internal object SendNoOpCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
    }
}
