/*
 * Supplies the fans club pager with pages and titles taken from the FansClubFragment behind the
 * provider. Pages are created on first request and kept in that fragment's fragmentList, so each
 * position keeps reusing one instance.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.veldalin.lingmeng.common.base.BaseViewFragment

internal class FansPagerAdapter(val provider: FansPagerAdapterProvider, manager: FragmentManager) : FragmentPagerAdapter(manager) {

    override fun getItem(position: Int) = (provider.fragment.fragmentList[position] ?: getFragment(position)) as Fragment

    override fun getCount(): Int = provider.fragment.tabTitles.size

    override fun getPageTitle(position: Int): CharSequence? {
        // Positions past the end of the title list yield an empty title; with three titles,
        // position 3 gives "".
        return if (provider.fragment.tabTitles.size <= position) {
            ""
        } else {
            provider.fragment.tabTitles[position]
        }
    }

    private fun getFragment(position: Int): BaseViewFragment {
        // Positions 0 and 1 get list fragments, each with its own key; 2 and anything higher get a
        // rank fragment.
        val fragment = when (position) {
            0 -> FansListFragment.newInstance(position, "FansToday")
            1 -> FansListFragment.newInstance(position, "FansMember")
            2 -> {
                FansRankFragment()
            }
            else -> {
                FansRankFragment()
            }
        }
        provider.fragment.fragmentList.put(position, fragment)
        return fragment
    }

    override fun saveState(): Parcelable? {
        return null
    }
}
