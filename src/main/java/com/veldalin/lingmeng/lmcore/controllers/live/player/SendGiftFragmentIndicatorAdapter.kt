/*
 * Builds the gift panel's MagicIndicator tab titles from a list of TabItemInfo, wrapping one
 * GiftTitleView per entry. Each title gets a change listener that restyles it and switches pagers,
 * and a click listener that jumps to the tab's page. Both listeners reach back to the fragment
 * through this adapter.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.content.Context
import com.veldalin.lingmeng.common.bean.beans.TabItemInfo
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.widgets.GiftTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

internal class SendGiftFragmentIndicatorAdapter(internal val fragment: SendGiftFragment, internal val list: ArrayList<TabItemInfo>) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val item = list[index]
        val commonPagerTitleView = CommonPagerTitleView(context)
        val gtv = GiftTitleView(context)
        commonPagerTitleView.setContentView(gtv)
        gtv.setContent(item.typeName)
        // The bag tab never shows a dot or a divider line.
        if (item.typeCode == fragment.BAG_TYPE_CODE) {
            gtv.showDot(false)
            gtv.showLine(false)
        } else {
            gtv.showLine(true)
            val currentVision = item.version
            // A dot marks a tab whose version is newer than the one stored under its typeCode, and
            // nothing stored reads as 0. For example, version 3 against a stored 2 shows the dot,
            // while 3 against 3 hides it.
            val localVision = SharedPreferencesUtils.getInt(item.typeCode, 0)
            if (localVision < currentVision) gtv.showDot(true) else gtv.showDot(false)
        }
        // Each title gets its own listener instances, tied to this gtv and to this index.
        commonPagerTitleView.setOnPagerTitleChangeListener(SendGiftFragmentTitleChangeListener(this, gtv))
        commonPagerTitleView.setOnClickListener(SendGiftFragmentTitleClickListener(this, index))
        return commonPagerTitleView
    }

    /**
     * No indicator is drawn under the titles, so the selected tab shows only through its title
     * view's state.
     */
    override fun getIndicator(context: Context): IPagerIndicator? {
        return null
    }
}
