/*
 * Pager adapter for the flip-card history tabs that holds no data of its own: page count, titles,
 * program id and the page cache all live on the FlipCardsDialogFragment reached through the
 * factory. getItem returns the cached page for a position, or creates one with
 * FlipCardHistoryFragment.newInstance.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.veldalin.lingmeng.common.base.BaseViewFragment

/**
 * 翻牌历史tab适配器
 */
class FlipCardsHistoryPagerAdapter internal constructor(
		private val factory: FlipCardsHistoryAdapterFactory,
		manager: FragmentManager) : FragmentPagerAdapter(manager) {

	override fun getItem(position: Int): Fragment {
		var fragment: BaseViewFragment? = factory.fragment.mFlipCardHistoryFragmentList[position]
		if (fragment == null) {
			fragment = getFragment(position)
		}
		return fragment
	}

	override fun getCount(): Int = factory.fragment.mFlipCardHistoryTabTitles.size

	/**
	 * The new page is stored in the dialog's list under the same position, so later getItem calls
	 * for that index reuse it.
	 */
	private fun getFragment(position: Int): BaseViewFragment {
		val fragment = FlipCardHistoryFragment.newInstance(factory.fragment.mProgramId,
				position, factory.fragment.mFlipCardHistoryTabTitles[position])
		factory.fragment.mFlipCardHistoryFragmentList.put(position, fragment)
		return fragment
	}

	override fun getPageTitle(position: Int): CharSequence? {
		return factory.fragment.mFlipCardHistoryTabTitles[position]
	}

	/**
	 * Returning null means this adapter hands no saved state to the pager.
	 */
	override fun saveState(): Parcelable? {
		return null
	}
}
