/*
 * Zero-argument factory object that returns a newly constructed NewUserCenterFragment on each
 * invocation.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import com.veldalin.lingmeng.lmcore.controllers.user.NewUserCenterFragment

internal object MainActivityUserCenterFragmentLambda : () -> NewUserCenterFragment {
    override fun invoke(): NewUserCenterFragment {
        return NewUserCenterFragment()
    }
}
