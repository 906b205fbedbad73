/*
 * Does nothing when invoked, for callers needing a no-argument cancel callback.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

internal object UsePassCardConfirmCancelNoOp : () -> Unit {
    override fun invoke() {

    }
}
