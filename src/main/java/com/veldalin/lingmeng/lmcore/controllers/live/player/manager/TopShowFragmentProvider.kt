/*
 * Supplies a top show fragment with the given text and icon.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.live.player.TopShowFragment

internal class TopShowFragmentProvider(private val content: String, private val icon: Int) : (TopShowFragment?) -> TopShowFragment {
    override fun invoke(p1: TopShowFragment?): TopShowFragment {
        // Each call builds a new one; the fragment passed in is ignored.
        return TopShowFragment.newInstance(content, icon)
    }
}
