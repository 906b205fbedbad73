/*
 * Singleton factory that always builds a new NewSigninDialogFragment with argument 0 and ignores
 * the fragment passed in.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.user.signin.NewSigninDialogFragment

internal object SigninDialogCreator : (NewSigninDialogFragment?) -> NewSigninDialogFragment {
    override fun invoke(fragment: NewSigninDialogFragment?) = NewSigninDialogFragment.newInstance(0)
}
