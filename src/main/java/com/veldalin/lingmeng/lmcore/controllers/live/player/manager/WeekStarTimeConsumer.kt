/*
 * Takes tick values from an RxJava stream and shows the seconds remaining in the week-star time
 * TextView, which is found through the manager's context.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import android.widget.TextView

import com.veldalin.lingmeng.common.bean.beans.WeekStarHeadInfo
import com.veldalin.lingmeng.lmcore.R

import io.reactivex.functions.Consumer

class WeekStarTimeConsumer(private val time: Long, private val manager: PlayerViewManager, private val info: WeekStarHeadInfo) : Consumer<Long> {
    override fun accept(t: Long) {
        // With time 60 and a tick of 5, the view shows "55s".
        val tmpTime = time - t
        val nextText = "${tmpTime}s"
        val timeTv = manager.context.findViewById<TextView>(R.id.tv_week_star_time)
        timeTv?.text = nextText
    }

}
