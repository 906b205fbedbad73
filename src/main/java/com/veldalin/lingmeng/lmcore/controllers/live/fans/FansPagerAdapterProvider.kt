/*
 * Builds a fresh FansPagerAdapter over the fragment's child fragment manager on each call.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

internal class FansPagerAdapterProvider(val fragment: FansClubFragment) : () -> FansPagerAdapter {
    override fun invoke() = FansPagerAdapter(this, fragment.childFragmentManager)
}
