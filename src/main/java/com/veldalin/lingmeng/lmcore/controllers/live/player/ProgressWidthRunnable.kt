/*
 * Sets a layout width to maxWidth scaled by curr/total, where the share is first cut to a whole
 * percent.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.widget.FrameLayout

internal class ProgressWidthRunnable(
        val progressParams: FrameLayout.LayoutParams?,
        val curr: Long,
        val total: Long,
        val maxWidth: Int
) : Runnable {
    override fun run() {
        if (progressParams != null) {
            // E.g. curr 30, total 120, maxWidth 400: 3000/120=25, then 400*25/100=100 px.
            progressParams.width = (maxWidth * (curr * 100 / total) / 100).toInt()
        }
    }

}
