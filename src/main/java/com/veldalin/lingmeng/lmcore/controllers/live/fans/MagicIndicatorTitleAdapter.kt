/*
 * Builds the fans club tab strip from a fixed list of titles, with no indicator line. Each title
 * is a ColorFlipPagerTitleView in small text that uses a light grey when idle and a dark grey when
 * selected. Tapping a title logs its index and moves the fragment's fans_pager to that tab.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmcore.R

import org.jetbrains.anko.textSizeDimen

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

internal class MagicIndicatorTitleAdapter(private val fragment: FansClubFragment,private val titles : ArrayList<String>) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return titles.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val colorTransitionPagerTitleView = ColorFlipPagerTitleView(context)
        colorTransitionPagerTitleView.textSizeDimen = R.dimen.text_size_small
        colorTransitionPagerTitleView.text = titles[index]
        colorTransitionPagerTitleView.normalColor = ContextCompat.getColor(context,R.color.black_999)
        colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(context,R.color.black_333)

        // The pager is found by id at click time, so the fragment's view must exist when a tab is
        // tapped.
        colorTransitionPagerTitleView.setOnClickListener {
            fragment.logger.info("点击了：$index")
            fragment.view!!.findViewById<ViewPager>(R.id.fans_pager).currentItem = index
        }
        return colorTransitionPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        return null
    }
}
