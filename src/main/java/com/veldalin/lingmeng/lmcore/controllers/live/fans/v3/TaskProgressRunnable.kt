/*
 * Sizes a progress fill to the share curr/total of the background view's width, which is read only
 * when the runnable runs.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.view.View
import android.widget.FrameLayout

internal class TaskProgressRunnable(
    private val curr: Int,
    private val total: Int,
    private val bgView: View?,//背景
    private val progressParams: FrameLayout.LayoutParams?,//填充进度的layoutParams
    private val progress: View?//真正表现进度的颜色可以设置渐变

) : Runnable {
    override fun run() {
        val bgWidth = bgView?.width ?: 0
        // Integer math truncates: curr 3 and total 8 give p 37, and a 200px background then gives
        // w 74.
        val p = curr * 100 / total //进度百分比
        val f = bgWidth * p
        val w = f / 100 //当前映射进度
        progressParams?.width = w//设置进度条的width
        progress?.layoutParams = progressParams
    }
}
