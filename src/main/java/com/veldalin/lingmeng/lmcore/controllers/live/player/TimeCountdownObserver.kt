/*
 * On each info update, refreshes the countdown text from leftTime and posts a
 * TimeCountdownProgressRunnable to resize the bar afterwards. Null info is ignored, and no view is
 * shown or hidden here.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaInfo
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.lmcore.R

internal class TimeCountdownObserver<T> constructor(val fragment: SendGiftFragment) : Observer<DinosaurSecretAreaInfo> {

    override fun onChanged(info: DinosaurSecretAreaInfo?) {
        info?.let {
            fragment.requireView().findViewById<TextView>(R.id.tv_time).text = TimeUtils.countDownTimeFormat7(it.leftTime)
            // Posted on the track view so the runnable can read its width on a later UI-thread
            // pass.
            fragment.requireView().findViewById<View>(R.id.v_bg_progress_secret_area).post(TimeCountdownProgressRunnable(this, info))
        }
    }

}
