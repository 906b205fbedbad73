package com.veldalin.lingmeng.common.utils

import android.content.res.Resources

/**
 * Converts between dp, sp and px with the screen's density, rounding to the nearest pixel.
 */
object DensityUtils {

    private val metrics get() = Resources.getSystem().displayMetrics

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * metrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun px2dp(px: Float): Int = (px / metrics.density + 0.5f).toInt()

    @JvmStatic
    fun px2dp(px: Int): Int = px2dp(px.toFloat())

    @JvmStatic
    fun sp2px(sp: Float): Int = (sp * metrics.scaledDensity + 0.5f).toInt()

    @JvmStatic
    fun px2sp(px: Float): Int = (px / metrics.scaledDensity + 0.5f).toInt()

    /**
     * The eight radii of GradientDrawable.cornerRadii, in px, from the four corners in dp:
     * left top, right top, right bottom, left bottom.
     */
    fun getCornerRadii(leftTop: Int, rightTop: Int, rightBottom: Int, leftBottom: Int): FloatArray {
        val lt = dp2px(leftTop).toFloat()
        val rt = dp2px(rightTop).toFloat()
        val rb = dp2px(rightBottom).toFloat()
        val lb = dp2px(leftBottom).toFloat()
        return floatArrayOf(lt, lt, rt, rt, rb, rb, lb, lb)
    }
}
