package com.veldalin.lingmeng.common.utils

import android.graphics.BitmapFactory

object BitmapUtil {

    /**
     * The picture's width and height, read without decoding it; null when it can't be read.
     */
    fun getImageWH(path: String?): IntArray? {
        if (path.isNullOrEmpty()) return null
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return if (options.outWidth > 0 && options.outHeight > 0) intArrayOf(options.outWidth, options.outHeight) else null
    }
}
