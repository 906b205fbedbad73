/*
 * On each non-null secret-area update, mirrors bwlProcessInfo into bwlProcessInfo2. If gameEff is
 * true, it posts a DinosaurSecretAreaRunnable to show and fill the panel. If gameEff is false, it
 * hides the panel's background image and root.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import androidx.lifecycle.Observer

import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaInfo
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.lmcore.R

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

class DinosaurSecretAreaObserver(val fragment: DinosaurFragment) : Observer<DinosaurSecretAreaInfo> {

    override fun onChanged(info: DinosaurSecretAreaInfo?) {
        info?.also {
            fragment.viewModel?.bwlProcessInfo2?.value = fragment.viewModel?.bwlProcessInfo

            if (it.gameEff)
                // Posted so the runnable reads the background bar's width after layout can have
                // set it.
                fragment.requireView().findViewById<View>(R.id.v_bg_progress_secret_area).post(DinosaurSecretAreaRunnable(this, it))
            else {
                fragment.requireView().findViewById<ImageView>(R.id.iv_bg_secret_area).inVisiable()
                fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_secret_area_root).inVisiable()
            }
        }
    }

}
