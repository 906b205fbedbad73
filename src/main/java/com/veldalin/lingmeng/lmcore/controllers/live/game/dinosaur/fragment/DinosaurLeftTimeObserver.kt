/*
 * Reacts to each non-null secret-area update by writing the formatted remaining time into tv_time
 * and posting a DinosaurLeftTimeRunnable that resizes the progress bar.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaInfo
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.lmcore.R

class DinosaurLeftTimeObserver(val fragment: DinosaurFragment) : Observer<DinosaurSecretAreaInfo> {

    override fun onChanged(info: DinosaurSecretAreaInfo?) {
        info?.also {
            fragment.requireView().findViewById<TextView>(R.id.tv_time).text = TimeUtils.countDownTimeFormat7(it.leftTime)
            // Posting to the background bar defers the width read until layout can have run.
            fragment.requireView().findViewById<View>(R.id.v_bg_progress_secret_area).post(DinosaurLeftTimeRunnable(this, it))
        }
    }

}
