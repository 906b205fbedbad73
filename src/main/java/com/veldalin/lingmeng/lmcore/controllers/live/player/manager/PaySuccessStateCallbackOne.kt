/*
 * Stateless singleton callback whose invoke does nothing.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

internal object PaySuccessStateCallbackOne : () -> Unit {

    override fun invoke() {
    }
}
