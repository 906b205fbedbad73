/*
 * Supplies a user home page with three swipeable fragments: a user material page, a video list and
 * a dynamic list. Each comes from an ARouter path with TYPE set to USER_HOME_PAGE, the anchor flag
 * and the user id. All three are built once in the constructor and kept in order.
 */
package com.veldalin.lingmeng.lmcore.adapter.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.base.BaseFragment

class HomePageFragmentAdapter(fm: FragmentManager, userId: Long, anchor: Boolean) : FragmentStatePagerAdapter(fm) {

    private val fragmentList = mutableListOf<BaseFragment>()

    /**
     * Each cast throws if the route yields null or something that is not a BaseFragment, and the
     * constructor then fails.
     */
    init {
        fragmentList.add(
            ARouter.getInstance().build("/lmcore/activity/UserMaterialFragment")
                .withString(
                    "TYPE",
                    "USER_HOME_PAGE"
                )
                .withBoolean("ANCHOR_STATUS", anchor).withLong("USER_ID", userId)
                .navigation() as BaseFragment
        )
        fragmentList.add(
            ARouter.getInstance().build("/squares/fragment/VideoListFragment")
                .withString("TYPE", "USER_HOME_PAGE").withBoolean("ANCHOR_STATUS", anchor)
                .withLong("USER_ID", userId).navigation() as BaseFragment
        )
        fragmentList.add(
            ARouter.getInstance().build("/squares/fragment/DynamicFragment")
                .withString("TYPE", "USER_HOME_PAGE").withBoolean("ANCHOR_STATUS", anchor)
                .withLong("USER_ID", userId).navigation() as BaseFragment
        )

    }

    override fun getItem(position: Int): Fragment {
        // Position stays below getCount, so the modulo leaves it unchanged, and the stored
        // instances are returned rather than new ones.
        return fragmentList[position % fragmentList.size]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
