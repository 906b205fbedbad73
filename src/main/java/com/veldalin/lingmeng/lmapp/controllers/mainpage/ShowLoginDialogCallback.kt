/*
 * A callback whose invocation shows the login dialog fragment.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import com.veldalin.lingmeng.common.utils.showLoginDialogFragment

internal object ShowLoginDialogCallback : () -> Unit {
    override fun invoke() {
        showLoginDialogFragment()
    }
}
