/*
 * Supplies the feedback pager's pages and titles from the FansClubFragment behind the provider,
 * with one page for each entry in mFeedbackTabTitles.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.veldalin.lingmeng.common.base.BaseViewFragment

internal class FeedbackPagerAdapter(val provider: FeedbackAdapterProvider, manager: FragmentManager) : FragmentPagerAdapter(manager) {
    override fun getItem(position: Int): Fragment {
        return provider.fragment.mFeedbackFragmentList[position] ?: getFragment(position)
    }

    override fun getCount(): Int {
        return provider.fragment.mFeedbackTabTitles.size
    }

    /**
     * Creates a feedback page for the player's programId, this position and its title, then caches
     * it in mFeedbackFragmentList so that getItem returns the same page next time.
     */
    private fun getFragment(position: Int): BaseViewFragment {
        val fragment = FansFeedbackFragment.newInstance(provider.fragment.playerViewModel.programId, position, provider.fragment.mFeedbackTabTitles[position])
        provider.fragment.mFeedbackFragmentList.put(position, fragment)
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return provider.fragment.mFeedbackTabTitles[position]
    }

    override fun saveState(): Parcelable? {
        return null
    }
}
