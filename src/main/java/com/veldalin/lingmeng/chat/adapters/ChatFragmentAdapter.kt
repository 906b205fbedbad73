/*
 * Backs a fragment pager with a list that starts with one ConversationListFragment, created when
 * the adapter is built. getCount reports the list size. getItem wraps a position that ForceUtils
 * reports out of range modulo that size, so with one entry, position 2 gives 2 % 1 = 0.
 */
package com.veldalin.lingmeng.chat.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.veldalin.lingmeng.chat.fragments.ConversationListFragment
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.utils.ForceUtils

/**
 * 聊天界面fragment适配器
 */
class ChatFragmentAdapter(fm: FragmentManager)
    : FragmentStatePagerAdapter(fm) {

    val list: MutableList<BaseFragment> = ArrayList()

    init {
        list.add(ConversationListFragment())
    }

    override fun getItem(position: Int): Fragment = if (ForceUtils.isIndexNotOutOfBounds(position, list))
        list[position] else list[position % list.size]

    override fun getCount(): Int = list.count()

}
