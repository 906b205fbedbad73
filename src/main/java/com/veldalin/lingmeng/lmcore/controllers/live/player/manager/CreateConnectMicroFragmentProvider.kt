/*
 * Single shared provider for the create-connect-mic fragment.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro.CreateConnectMicroFragment

internal object CreateConnectMicroFragmentProvider : (CreateConnectMicroFragment?) -> CreateConnectMicroFragment {
    override fun invoke(p1: CreateConnectMicroFragment?): CreateConnectMicroFragment {
        // Returns the fragment passed in when there is one; otherwise a new one is built with the
        // fixed "CONNECTMICRO" argument.
        return p1 ?: CreateConnectMicroFragment.newInstance("CONNECTMICRO")
    }
}
