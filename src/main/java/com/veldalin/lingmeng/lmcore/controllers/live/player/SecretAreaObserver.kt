/*
 * Observes secret-area info for the gift panel. When the selected gift id is -63 or -59 and
 * gameEff is true, it shows the secret-area background and root views and posts a
 * SecretAreaProgressRunnable to fill them in; in every other case both views are hidden. Null info
 * changes nothing.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R

/**
 * 秘境数据变化的订阅者（在恐龙的 tab 中操作）
 */
internal class SecretAreaObserver<T> constructor(val fragment: SendGiftFragment) : Observer<DinosaurSecretAreaInfo> {

    override fun onChanged(info: DinosaurSecretAreaInfo?) {
        info?.let {
            val dto = fragment.selectedGift
            if ((dto?.giftId == -63 || dto?.giftId == -59) && info.gameEff) {
                fragment.requireView().findViewById<ImageView>(R.id.iv_bg_secret_area).show()
                fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_secret_area_root).show()

                if (info.gameEff) {
                    // Posted rather than run now, so the runnable reads the track's width and
                    // updates views on a later UI-thread pass.
                    fragment.requireView().findViewById<View>(R.id.v_bg_progress_secret_area)
                            .post(SecretAreaProgressRunnable(this, info))
                }

            } else {
                //未开启
                fragment.requireView().findViewById<ImageView>(R.id.iv_bg_secret_area).hide()
                fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_secret_area_root).hide()
            }
        }
    }

}
