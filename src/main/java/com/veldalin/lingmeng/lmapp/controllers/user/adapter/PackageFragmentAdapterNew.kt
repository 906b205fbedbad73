/*
 * Shows one pager page per entry in a list of type tags, and uses each tag as its tab title. Each
 * tag becomes a guards fragment or a badge fragment.
 */
package com.veldalin.lingmeng.lmapp.controllers.user.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.veldalin.lingmeng.lmapp.controllers.user.PackageActivityNew
import com.veldalin.lingmeng.lmapp.controllers.user.fragments.BadgeFragmentNew
import com.veldalin.lingmeng.lmapp.controllers.user.fragments.GuardsFragmentNew

class PackageFragmentAdapterNew(fm: FragmentManager, context: Context) : FragmentStatePagerAdapter(fm) {
    private var typeList: ArrayList<String> = arrayListOf()

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list change the pages.
     * Call this before the pager first reads the count, or notify the adapter after calling it.
     */
    fun setTypeList(tagList: ArrayList<String>) {
        this.typeList = tagList
    }


    override fun getCount(): Int {
        return typeList.size
    }

    override fun getItem(position: Int): Fragment {
        return getFragment(position)
    }

    private fun getFragment(position:Int):Fragment{
        when (typeList[position]) {
            PackageActivityNew.GUARD -> return GuardsFragmentNew()
            PackageActivityNew.BADGE -> return BadgeFragmentNew()
        }
        // A tag that matches neither constant falls back to a guards page, so any tag still yields
        // a fragment.
        return GuardsFragmentNew()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return typeList[position]
    }

}
