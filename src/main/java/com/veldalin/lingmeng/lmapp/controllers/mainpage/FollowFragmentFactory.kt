/*
 * A function object that returns a new FollowPageFragment from newInstance on every call.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments.FollowPageFragment

private object FollowFragmentFactory : () -> FollowPageFragment {
    override fun invoke() = FollowPageFragment.newInstance()
}
