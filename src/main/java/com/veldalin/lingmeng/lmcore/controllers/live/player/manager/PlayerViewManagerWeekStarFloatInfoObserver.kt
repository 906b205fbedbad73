/*
 * Positions and updates the week star float view when new head info arrives. It reads the window
 * location of the rank flipper inside the runway view. In a posted task, it moves the float view
 * there, shows the float when isShow is set and refreshes its content. Null info is ignored.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import android.view.View
import android.widget.ViewFlipper
import androidx.lifecycle.Observer
import com.veldalin.lingmeng.common.bean.beans.WeekStarHeadInfo
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.LiveRunwayView

class PlayerViewManagerWeekStarFloatInfoObserver<T>(
    private val manager: PlayerViewManager
) : Observer<WeekStarHeadInfo> {

    override fun onChanged(it: WeekStarHeadInfo?) {
        if (it != null) {
            val floatView = manager.context.findViewById<View>(R.id.week_star_float_view)
            // Skips only when the float is gone and should stay hidden; a missing float view does
            // not skip.
            if (floatView?.visibility == View.GONE && !it.isShow) {
                //浮窗已隐藏且无需展示
                return
            }
            var vfRank = manager.context.findViewById<LiveRunwayView>(R.id.liveRunwayView).findViewById<ViewFlipper>(R.id.vf_rank)
            // Stays [0, 0] when the flipper is missing, which puts the float just above and left
            // of the window origin.
            val location = IntArray(2)
            if (vfRank != null) {
                vfRank!!.getLocationInWindow(location)

            }
            manager.context.findViewById<View>(R.id.week_star_float_view)?.post {
                val vRankLoc = location
                // Example: location (300, 200), dp2px(6) = 18 and a status bar of 60 give x 282
                // and y 140.
                manager.context.findViewById<View>(R.id.week_star_float_view)?.x = vRankLoc[0].toFloat() - DensityUtils.dp2px(6f)
                manager.context.findViewById<View>(R.id.week_star_float_view)?.y =
                        vRankLoc[1].toFloat() - ScreenUtils.statusBarHeight
                manager.context.findViewById<View>(R.id.week_star_float_view)?.requestLayout()
                // Exceptions from showing or updating the float are caught and printed, so they do
                // not escape the posted task.
                try {
                    if (it.isShow) {
                        manager.showWeekStarFloat(it)
                    }
                    manager.setWeekStarFloatViews(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
