/*
 * Builds a fresh FeedbackPagerAdapter over the fragment's child fragment manager on each call.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

internal class FeedbackAdapterProvider(val fragment: FansClubFragment) : () -> FeedbackPagerAdapter {
    override fun invoke() = FeedbackPagerAdapter(this, fragment.childFragmentManager)
}
