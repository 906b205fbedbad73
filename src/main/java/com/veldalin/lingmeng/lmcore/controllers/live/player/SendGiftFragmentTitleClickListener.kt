/*
 * Handles a click on one tab title, fixed to the index it was built with. For any tab other than
 * bag, it shows the gift pager and its dotter, hides the bag pager and its dotter, moves the
 * indicator, and scrolls the gift pager to that tab's page.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R
import net.lucode.hackware.magicindicator.MagicIndicator

internal class SendGiftFragmentTitleClickListener(private val adapter: SendGiftFragmentIndicatorAdapter, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val tabInfo = adapter.list[index]
        // Clicks on the bag tab do nothing here.
        if (tabInfo.typeCode == adapter.fragment.BAG_TYPE_CODE)
            return
        adapter.fragment.requireView().findViewById<ViewPager>(R.id.giftViewPager).show()
        adapter.fragment.showDotter(adapter.fragment.requireView().findViewById<LinearLayout>(R.id.dotter), true)
        adapter.fragment.requireView().findViewById<ViewPager>(R.id.bagViewPager).inVisiable()
        adapter.fragment.showDotter(adapter.fragment.requireView().findViewById<LinearLayout>(R.id.dotter_bag), false)
        adapter.fragment.requireView().findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(index)

        // The page number is looked up by typeCode rather than taken from index, because the
        // indicator position and the gift pager page are tracked separately.
        val pageIndex = adapter.fragment.getCurrentTabPosition(tabInfo.typeCode)

        adapter.fragment.requireView().findViewById<ViewPager>(R.id.giftViewPager).currentItem = pageIndex
    }
}
