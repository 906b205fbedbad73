/*
 * Pages RechargeCenterFragment instances, one per entry in the tab list, and caches each created
 * fragment by position in fragmentMap so that later getItem calls for that position return the
 * same instance. The tab strings only set the page count; each fragment is built from its position
 * alone.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.veldalin.lingmeng.lmcore.controllers.user.fragment.RechargeCenterFragment

class RechargeCenterAdapter(fm: FragmentManager, context: Context) : FragmentStatePagerAdapter(fm) {
    private var tabList: ArrayList<String> = ArrayList()
    private val fragmentMap: HashMap<Int, RechargeCenterFragment> = HashMap()

    fun setTabList(list: ArrayList<String>) {
        this.tabList = list;
    }

    override fun getItem(position: Int): Fragment {
        return if (fragmentMap.get(position) != null) fragmentMap.get(position)!! else getFragment(position)
    }

    private fun getFragment(position: Int): RechargeCenterFragment {
        val fragment = RechargeCenterFragment.newInstance(position)
        fragmentMap[position] = fragment
        return fragment;
    }

    override fun getCount(): Int {
        return tabList.size
    }
}
