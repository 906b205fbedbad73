/*
 * Observes the week-star gift list. On each non-null update it replaces the tab adapter's data.
 * Only while the fragment's mIsFirst flag is set, it also scrolls the tab scroller to the view
 * model's selected index, offset from the scroll adapter's initial position.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.weekstar

import androidx.lifecycle.Observer
import com.veldalin.lingmeng.common.bean.beans.WeekStarGiftInfo
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DiscreteScrollView

/**
 * 类描述：周星礼物tab列表<br>
 */
internal class WeekStarTabListObserver(private val dialogFragment: WeekStarDialogFragment) :
    Observer<ArrayList<WeekStarGiftInfo>?> {

    override fun onChanged(weekStarGiftInfos: ArrayList<WeekStarGiftInfo>?) {
        weekStarGiftInfos?.also {
            dialogFragment.tabAdapter.replaceData(it)
            val selectedIndex = dialogFragment.mViewModel?.source?.value?.selectedIndex ?: 0
            // Negative indexes clamp to 0, so -1 becomes 0 and 3 stays 3.
            val index = if (selectedIndex <= 0) 0 else selectedIndex
            try {
                // The data is already replaced above. This return leaves onChanged entirely, so
                // later updates only refresh the list.
                if (!dialogFragment.mIsFirst) {
                    return

                }
                //初始位置+要跳转的index
                val i1 = dialogFragment.mScrollAdapter?.initialPosition ?: 0
                // Posted so the scroll runs after the queued layout work. The target is
                // initialPosition + index, for example 1000 + 2 = 1002.
                dialogFragment.requireView().findViewById<DiscreteScrollView>(R.id.dsv_tab_list).post {
                    dialogFragment.requireView().findViewById<DiscreteScrollView>(R.id.dsv_tab_list)
                        ?.let { dsv ->
                            dsv.smoothScrollToPosition(i1 + index)
                        }
                }

            } catch (e: Exception) {
                // Failures are reported with the index and list size rather than thrown.
                reportCrash("周星礼物tab列表定位异常！index = $index,size = ${weekStarGiftInfos?.size}", e)
            }
        }

    }


}
