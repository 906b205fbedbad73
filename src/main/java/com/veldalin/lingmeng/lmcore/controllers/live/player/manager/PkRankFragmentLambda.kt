/*
 * Supplies a PkRankMainDialogFragment built elsewhere by acting as a one-argument function over
 * that fragment type.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.live.pk.PkRankMainDialogFragment

import kotlin.jvm.functions.Function1

internal class PkRankFragmentLambda(private val fragment: PkRankMainDialogFragment)
    : Function1<PkRankMainDialogFragment, PkRankMainDialogFragment> {
    override fun invoke(p1: PkRankMainDialogFragment): PkRankMainDialogFragment {
        // The argument p1 is ignored, and every call returns the instance held since construction.
        return fragment
    }

}
