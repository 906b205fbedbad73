/*
 * Reacts to a new privilege list by refilling the adapter. It then scrolls the carousel if needed,
 * so that the item at the result's index sits at the scroll adapter's initial position plus that
 * index. A null list does nothing.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import androidx.lifecycle.Observer
import com.veldalin.lingmeng.common.bean.beans.NewMonthCardPrivilege
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DiscreteScrollView

class PrivilegeListObserver<T>(private val activity: NewMonthCardActivity) : Observer<ArrayList<NewMonthCardPrivilege>> {

    override fun onChanged(t: ArrayList<NewMonthCardPrivilege>?) {
        t?.run {
            // A lotto view already exists, so the activity is flagged through mIsRefreshLottoViews
            // that the list has changed.
            if (activity.mLottoView != null) {
                activity.mIsRefreshLottoViews = true
            }
            activity.privilegeAdapter.replaceData(this)
            val index = activity.mViewModel?.result?.value?.index ?: 0
            val firstIndex: Int = activity.mScrollAdapter?.initialPosition ?: 0
            try {
                //滚动到初始值
                val realPosition = activity.mScrollAdapter?.getRealPosition(firstIndex) ?: 0
                // If getRealPosition(firstIndex) already equals the result's index, the carousel
                // is in place and no scroll is needed. Otherwise it scrolls to firstIndex + index,
                // for example 1000 + 2 = 1002.
                if (realPosition == index) {
                    return
                }
                activity.isNotStartAnimation {
                    // Posting delays the scroll until after the current message, which lets the
                    // view process the replaced data first.
                    activity.findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList).post {
                        activity.findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList).smoothScrollToPosition(firstIndex + index)
                    }
                }
            } catch (exception: Exception) {
                // Any exception during positioning is caught and reported together with the index
                // and list size, so it does not propagate.
                reportCrash("月卡特权列表定位异常！index = $index,size = $size", exception)
            }
        }
    }
}
