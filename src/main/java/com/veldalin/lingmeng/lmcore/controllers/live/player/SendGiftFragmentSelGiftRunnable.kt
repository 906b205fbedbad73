/*
 * Switches the gift panel to the tab named by a SelGiftItem and highlights that gift. It shows the
 * gift pager and its dotter, hides the bag pager and its dotter, moves the indicator and the pager
 * to the tab, then calls showSelectGiftWithId. Afterwards it clears openGiftAndSelIndex on the
 * player view model.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.common.bean.beans.SelGiftItem
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R
import net.lucode.hackware.magicindicator.MagicIndicator

internal class SendGiftFragmentSelGiftRunnable(private val observer: SendGiftFragmentSelGiftObserver,
                                               private val item: SelGiftItem) : Runnable {
    override fun run() {
        // While the view model is refreshing, the whole run is skipped, including the reset of
        // openGiftAndSelIndex below.
        if (observer.fragment.viewModel?.isRefreshing?.value == true) {
            return
        }
        for ((index, tabInfo) in observer.fragment.tabList.withIndex()) {
            // Only the first tab whose typeCode equals the item's tabCode is used. If no tab
            // matches, nothing is shown or selected.
            if (tabInfo.typeCode != item.tabCode) {
                continue
            }
            observer.fragment.requireView().findViewById<ViewPager>(R.id.giftViewPager).show()
            observer.fragment.showDotter(observer.fragment.requireView().findViewById<LinearLayout>(R.id.dotter), true)
            observer.fragment.requireView().findViewById<ViewPager>(R.id.bagViewPager).inVisiable()
            observer.fragment.showDotter(observer.fragment.requireView().findViewById<LinearLayout>(R.id.dotter_bag), false)
            observer.fragment.requireView().findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(index)
            // The indicator is moved by the list index, while the pager page is looked up
            // separately by typeCode.
            val pageIndex = observer.fragment.getCurrentTabPosition(tabInfo.typeCode)
            observer.fragment.requireView().findViewById<ViewPager>(R.id.giftViewPager).currentItem = pageIndex
            observer.fragment.showSelectGiftWithId(item.giftId)
            break
        }

        // This runs both after a match and after no match, so the pending request is cleared
        // either way.
        observer.fragment.playerViewModel?.openGiftAndSelIndex?.value = null
    }
}
