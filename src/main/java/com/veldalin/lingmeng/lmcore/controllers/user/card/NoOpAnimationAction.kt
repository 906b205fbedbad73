/*
 * An action that takes no arguments and does nothing, for places that require a callback.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

internal object NoOpAnimationAction : () -> Unit {
    override fun invoke() {}
}
