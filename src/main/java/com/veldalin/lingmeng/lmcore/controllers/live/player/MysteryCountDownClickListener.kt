/*
 * Click handler that shows the mystery countdown toast whichever view is clicked.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View

import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R

private val mNotBetCountDownClickListener = {
    it: View -> ToastUtils.show(R.string.mystery_count_down)
}
