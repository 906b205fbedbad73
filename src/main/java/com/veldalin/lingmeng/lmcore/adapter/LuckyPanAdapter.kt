/*
 * Supplies fragment pages from a fixed list that holds one SingleLuckyPanFragment, created when
 * the adapter is built.
 */
package com.veldalin.lingmeng.lmcore.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.SingleLuckyPanFragment

class LuckyPanAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

    private val fragmentList: MutableList<SingleLuckyPanFragment> = mutableListOf()

    init {
        fragmentList.add(SingleLuckyPanFragment.newInstance("Senior"))
    }

    override fun getItem(position: Int): Fragment {
        // The modulo maps any position onto the list; with its single entry, every position
        // returns the same fragment.
        return fragmentList[position % fragmentList.size]
    }


    override fun getCount(): Int {
        return fragmentList.size
    }


}
