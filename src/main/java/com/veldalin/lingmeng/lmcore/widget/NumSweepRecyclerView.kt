/*
 * Recycler view that stretches an image file, decoded once at construction, over its whole
 * measured area on top of its content.
 */
package com.veldalin.lingmeng.lmcore.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.NoTouchRecyclerView

class NumSweepRecyclerView(context: Context) : NoTouchRecyclerView(context) {

    /**
     * Null when the file cannot be decoded; drawing then skips the overlay.
     */
    private val mForgroundBitmap: Bitmap? = BitmapFactory.decodeFile(GlobalUtils.getResourcePath("forword_num_zhuan.png"))

    override fun onDrawForeground(canvas: Canvas?) {
        super.onDrawForeground(canvas)
        if (null != mForgroundBitmap) {
            // Rebuilt on each draw so the image follows the current size.
            val rect = Rect(0, 0, measuredWidth, measuredHeight)
            canvas?.drawBitmap(mForgroundBitmap, null, rect, null)
        }
    }
}
