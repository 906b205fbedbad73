/*
 * Hosts two child list fragments, one for this week's fans and one for last week's, in one frame
 * and switches between them by hiding one and showing the other. The first lazy load and each tab
 * click call showFragment, which creates the child on first use, swaps the tab backgrounds and
 * commits. The chosen index is written to the activity-scoped view model's changeFansTab.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

@Deprecated("旧版粉丝排行榜")
class FansRankFragment : BaseViewFragment() {

    override fun lazyLoadData() {
        showFragment(0)
    }

    /**
     * Stays -1 until the first showFragment call, so a visibility change before that publishes -1.
     */
    private var mCurrentIndex = -1
    private var mWeekFragment: BaseViewFragment? = null
    private var mLastWeekFragment: BaseViewFragment? = null

    override fun getLayoutId(): Int = R.layout.fragment_page_fans_rank

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        super.prepareViews(rootView, savedInstanceState)
        initViewModel()
    }

    /**
     * Stays null if no activity is attached in prepareViews; every write goes through safe calls,
     * so those writes are then skipped.
     */
    private var mPlayerViewModel: PlayerViewModel? = null

    private fun initViewModel() {
        activity?.let {
            // Scoped to the activity, so other fragments of that activity see the same
            // changeFansTab.
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
    }

    override fun initEvents(rootView: View) {
        requireView().findViewById<TextView>(R.id.tvFansRankWeek).onClickNew {
            showFragment(0)
            mPlayerViewModel?.changeFansTab?.value = 0
        }
        requireView().findViewById<TextView>(R.id.tvFansRankLastWeek).onClickNew {
            showFragment(1)
            mPlayerViewModel?.changeFansTab?.value = 1
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Publishes the current tab again each time this page becomes visible.
        if (isVisibleToUser) {
            mPlayerViewModel?.changeFansTab?.value = mCurrentIndex
        }

    }

    private fun showFragment(index: Int) {
        // A click on the tab that is already active does nothing.
        if (mCurrentIndex == index) return

        // Read before mCurrentIndex is updated below, so this is the outgoing child.
        val currentFragment = getCurrentFragment(mCurrentIndex)

        val fragment = getFragmentByIndex(index)

        if (fragment != null) {
            mCurrentIndex = index
            childFragmentManager?.beginTransaction()?.run {
                if (index == 0) {
                    requireView().findViewById<TextView>(R.id.tvFansRankWeek)
                        .setBackgroundResource(R.drawable.lm_core_bg_gray_rectangle_fans_rank)
                    requireView().findViewById<TextView>(R.id.tvFansRankLastWeek)
                        .setBackgroundResource(R.drawable.lm_core_bg_gray_rectangle_fans_rank_two)
                } else {
                    requireView().findViewById<TextView>(R.id.tvFansRankWeek)
                        .setBackgroundResource(R.drawable.lm_core_bg_gray_rectangle_fans_rank_two)
                    requireView().findViewById<TextView>(R.id.tvFansRankLastWeek)
                        .setBackgroundResource(R.drawable.lm_core_bg_gray_rectangle_fans_rank)

                }
                if (currentFragment != null) {
                    hide(currentFragment)
                }
                // Each child is added only once, with tag "0" or "1"; later switches only hide and
                // show it.
                if (!fragment.isAdded) {
                    add(R.id.flFansRankFrame, fragment, index.toString())
                }
                show(fragment)
            }?.commitAllowingStateLoss()
            // Runs the committed transaction at once rather than on a later pass.
            childFragmentManager?.executePendingTransactions()
        }

    }

    private fun getCurrentFragment(index: Int): BaseViewFragment? {
        // On the first call, showFragment(0) gets null here, so nothing is hidden.
        return if (index == -1) {
            null
        } else if (index == 0) {
            mWeekFragment
        } else {
            mLastWeekFragment
        }
    }

    private fun getFragmentByIndex(index: Int): BaseViewFragment? {
        // Children are created once and cached; any index other than 0 or 1 gives null, and
        // showFragment then changes nothing.
        return when (index) {
            0 -> mWeekFragment
                ?: FansListFragment.newInstance(index, "FansWeek").also {
                    mWeekFragment = it
                }
            1 -> mLastWeekFragment
                ?: FansListFragment.newInstance(index, "FansLastWeek").also {
                    mLastWeekFragment = it
                }
            else -> null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared tab value when this fragment is destroyed.
        mPlayerViewModel?.changeFansTab?.value = null
    }
}
