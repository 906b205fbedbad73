/*
 * Supplies the MagicIndicator CommonNavigator title views for the flip-card history tabs, one per
 * page of the given pager adapter. Each tab inflates view_flip_card_tab_title, takes its text from
 * the dialog's mFlipCardHistoryTabTitles and moves the dialog's vpFlipCardHistoryPager to its
 * index when clicked. As the pager scrolls, the navigator calls onEnter and onLeave with a
 * percent, and those calls recolor the tab; onSelected and onDeselected only set the dialog's mSel
 * flag.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.lmcore.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 翻牌页面tab顶部标题适配器
 */
class FlipCardsMagicIndicatorAdapter(
		private val adapter: FragmentPagerAdapter,
		private val fragment: FlipCardsDialogFragment,
		private val navigator: CommonNavigator) : CommonNavigatorAdapter() {

	override fun getCount(): Int = adapter.count

	override fun getTitleView(context: Context, index: Int): IPagerTitleView {

		val title = CommonPagerTitleView(context)

		// load custom layout
		title.setContentView(R.layout.view_flip_card_tab_title)

		val tabTitle = title.findViewById<TextView>(R.id.tvFlipCardTabTitle)

		title.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {

			// mSel is a single flag on the dialog that every tab writes, so the latest selection
			// or deselection from any tab decides its value.
			override fun onSelected(index: Int, totalCount: Int) {
				if (fragment.mSel) {
					return
				}
				fragment.mSel = true
			}

			override fun onDeselected(index: Int, totalCount: Int) {
				if (!fragment.mSel) {
					return
				}
				fragment.mSel = false
			}

			// A tab being left turns white on the blue background once at least half the move is
			// done; leavePercent 0.6 gives white on blue, 0.4 keeps blue on golden.
			override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
				if (leavePercent >= 0.5f) {
					tabTitle.setTextColor(context.resources.getColor(R.color.white))
					tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_blue_15)
				} else {
					tabTitle.setTextColor(context.resources.getColor(R.color.color_blue))
					tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_golden_two_15)
				}

			}

			// Mirror of onLeave: a tab being entered takes blue text on golden from halfway on, so
			// enterPercent 0.3 still shows white on blue.
			override fun onEnter(index: Int,
			                     totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
				if (enterPercent >= 0.5f) {
					tabTitle.setTextColor(context.resources.getColor(R.color.color_blue))
					tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_golden_two_15)
				} else {
					tabTitle.setTextColor(context.resources.getColor(R.color.white))
					tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_blue_15)
				}

			}
		}

		tabTitle.text = fragment.mFlipCardHistoryTabTitles[index]

		// requireView throws if the dialog has no view at the moment the tab is clicked.
		title.setOnClickListener { fragment.requireView().findViewById<ViewPager>(R.id.vpFlipCardHistoryPager).currentItem = index }

		return title
	}

	/**
	 * With no indicator, the selected tab is marked only by its title colors.
	 */
	override fun getIndicator(context: Context): IPagerIndicator? {
		return null
	}
}
