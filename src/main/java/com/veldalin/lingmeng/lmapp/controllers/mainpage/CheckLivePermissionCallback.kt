/*
 * A no-argument callback whose invoke body is empty, so calling it has no effect.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

private object CheckLivePermissionCallback : () -> Unit {
    override fun invoke() {
    }
}
