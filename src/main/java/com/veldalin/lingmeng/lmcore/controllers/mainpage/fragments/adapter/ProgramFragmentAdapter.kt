package com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.veldalin.lingmeng.common.bean.beans.tables.NewProgramTab
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments.AddressProgramFragment
import com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments.NewProgramFragment

class ProgramFragmentAdapter(fm: FragmentManager, private val context: Context) : FragmentStatePagerAdapter(fm){

    /**
     * Cached fragments keyed by position so getItem returns the same instance each time; entries
     * are cleared when setTypeList replaces the tabs.
     */
    private var fragmentMap: SparseArray<NewProgramFragment> = SparseArray()
    private var typeList = mutableListOf<NewProgramTab>()

    fun getTabView(position: Int): View {
        val v = LayoutInflater.from(context).inflate(R.layout.item_fragment_tab, null)
        val tv = v.findViewById<TextView>(R.id.tab_text)
        tv.text = getPageTitle(position)
        // Only the first tab starts selected.
        if (position == 0) {
            v.isSelected = true
        }
        return v
    }

    /**
     * 设置类型列表
     */
    fun setTypeList(tagList: MutableList<NewProgramTab>) {
        // Keeps the caller's list by reference, so later changes to it change getCount.
        this.typeList = tagList
        fragmentMap.clear()
    }

    fun getTypeList() = typeList

    override fun getCount(): Int {
        return typeList.size
    }

    /**
     * The pages on screen are dropped when notifyDataSetChanged follows setTypeList, so every
     * position is rebuilt by getItem from its new tab and the cache keeps matching the live pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        val fragment = fragmentMap.get(position) ?: return getFragment(position)
        return fragment
    }

    private fun getFragment(position: Int): NewProgramFragment {
        // Writes the index back into the tab before the fragment is built from it.
        val data = typeList[position].also {
            it.positon = position
        }
        // Nearby tabs get an AddressProgramFragment, a NewProgramFragment, so it fits the same cache.
        val fragment = if (data.typeCode == "Nearby") {
            AddressProgramFragment.newInstance(data)
        } else {
            NewProgramFragment.newInstance(data)
        }
        fragmentMap.put(position, fragment)
        return fragment
    }

    fun getCurrentFragment(position: Int): Fragment? {
        // Out-of-range positions give null instead of throwing; in range this may create and cache
        // a fragment.
        return if (ForceUtils.isIndexNotOutOfBounds(position, typeList)) {
            getItem(position)
        } else null
    }


    override fun getPageTitle(position: Int): CharSequence? {
        // Throws for a position outside typeList.
        return typeList[position].typeName
    }
}
