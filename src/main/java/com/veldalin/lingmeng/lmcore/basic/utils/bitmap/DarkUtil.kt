/*
 * Makes a new ARGB_8888 copy of a bitmap with red, green and blue scaled by one factor and alpha
 * kept, by drawing through a color-matrix filter.
 */
package com.veldalin.lingmeng.lmcore.basic.utils.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

object DarkUtil {

    fun darkBitmap(srcBitmap: Bitmap, contrast: Float): Bitmap {
        val btm = Bitmap.createBitmap(srcBitmap.width, srcBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(btm)
        val cMatrix = ColorMatrix()
        // Only the diagonal is set and there are no offsets, so contrast 0.5 turns a channel value
        // of 200 into 100.
        cMatrix.set(
            floatArrayOf(contrast, 0f, 0f, 0f, 0f, 0f, contrast, 0f, 0f, 0f, 0f, 0f, contrast, 0f, 0f, 0f, 0f, 0f, 1f, 0f)
        )
        // 创建实施变换的画笔
        val paint = Paint()
        // 设置颜色过滤器
        paint.colorFilter = ColorMatrixColorFilter(cMatrix)

        canvas.drawBitmap(srcBitmap, 0f, 0f, paint)
        return btm
    }

}
