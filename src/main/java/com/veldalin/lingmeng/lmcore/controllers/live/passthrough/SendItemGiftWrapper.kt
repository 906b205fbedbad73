/*
 * Passes every call straight to the wrapped SendItemGiftAction.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

internal class SendItemGiftWrapper(private val realSend: SendItemGiftAction) : () -> Unit {
    override fun invoke() {
        realSend.invoke()
    }
}
