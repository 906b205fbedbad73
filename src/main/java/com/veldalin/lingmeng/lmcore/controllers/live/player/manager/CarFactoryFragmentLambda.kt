/*
 * Supplies a LuxuryCarFactoryFragment built elsewhere by acting as a one-argument function over
 * that fragment type.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.live.game.LuxuryCarFactoryFragment

import kotlin.jvm.functions.Function1

internal class CarFactoryFragmentLambda(private val carFragment: LuxuryCarFactoryFragment)
    : Function1<LuxuryCarFactoryFragment, LuxuryCarFactoryFragment> {
    override fun invoke(p1: LuxuryCarFactoryFragment): LuxuryCarFactoryFragment {
        // The argument p1 is ignored, and every call returns the one instance held since
        // construction.
        return carFragment
    }

}
