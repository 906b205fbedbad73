/*
 * Keeps one tab title in step with the indicator's selection. On selection it stores the tab's
 * version, bolds the text, tells the fragment whether the bag tab was chosen and clears the dot.
 * On deselection the text returns to normal weight, and during swipes the selected flag flips at
 * the halfway point.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.graphics.Typeface
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.widgets.GiftTitleView
import com.veldalin.lingmeng.lmcore.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

internal class SendGiftFragmentTitleChangeListener(private val adapter: SendGiftFragmentIndicatorAdapter,
                                                   private val gtv: GiftTitleView) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onSelected(index: Int, totalCount: Int) {

        val tabItemInfo = adapter.fragment.tabList[index]

        // Storing the current version under typeCode makes the adapter's version check fail next
        // time. The dot then stays hidden until the version rises.
        SharedPreferencesUtils.commitInt(tabItemInfo.typeCode, tabItemInfo.version)

        gtv.setTextType(Typeface.defaultFromStyle(Typeface.BOLD))

        if (ForceUtils.isIndexNotOutOfBounds(index, adapter.fragment.tabList)) {
            // selPackage receives true only for the bag tab.
            adapter.fragment.selPackage(tabItemInfo.typeCode == adapter.fragment.BAG_TYPE_CODE)
        }


        if (tabItemInfo.typeCode == adapter.fragment.BAG_TYPE_CODE) {
            // For the bag tab, the dot cleared is the one on gtv_package, not on this title.
            val bagGtv = adapter.fragment.requireView().findViewById(R.id.gtv_package) as GiftTitleView
            bagGtv.showDot(false)
        } else {
            // For gift tabs, the gift pager is shown and the bag pager hidden only when the gift
            // pager is not already visible.
            if (adapter.fragment.requireView().findViewById<ViewPager>(R.id.giftViewPager).visibility != View.VISIBLE) {
                adapter.fragment.requireView().findViewById<ViewPager>(R.id.giftViewPager).show()
                adapter.fragment.requireView().findViewById<ViewPager>(R.id.bagViewPager).hide()
            }
            gtv.showDot(false)

        }

    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // The leaving tab stays selected until it is half gone. For example, 0.4 keeps it selected
        // and 0.5 clears it.
        gtv.isSelected = (leavePercent < 0.5f)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        // The entering tab becomes selected once it is half in. For example, 0.5 sets it and 0.49
        // does not.
        gtv.isSelected = (enterPercent >= 0.5f)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        gtv.setTextType(Typeface.defaultFromStyle(Typeface.NORMAL))
    }
}
