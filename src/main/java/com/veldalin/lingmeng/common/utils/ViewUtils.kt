package com.veldalin.lingmeng.common.utils

import android.view.View
import android.view.ViewGroup

object ViewUtils {

    /**
     * The view's margins in px, when its layout params have margins.
     */
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(left, top, right, bottom)
        view.layoutParams = params
    }
}
