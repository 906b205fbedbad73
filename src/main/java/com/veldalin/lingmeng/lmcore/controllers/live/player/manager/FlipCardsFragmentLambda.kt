/*
 * Acts as a one-argument function that creates a FlipCardsDialogFragment for the program id given
 * at construction.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.FlipCardsDialogFragment

import kotlin.jvm.functions.Function1

internal class FlipCardsFragmentLambda(
        private val programId: Int
) :Function1<FlipCardsDialogFragment, FlipCardsDialogFragment>{
    override fun invoke(p1: FlipCardsDialogFragment): FlipCardsDialogFragment {
        // The incoming fragment is ignored, so each call yields a fresh instance built from
        // programId.
        return FlipCardsDialogFragment.newInstance(programId)
    }

}
