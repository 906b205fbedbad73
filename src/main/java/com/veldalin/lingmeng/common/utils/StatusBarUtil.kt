/*
 * Sets up the activity window's status bar: either the content is laid out beneath a transparent
 * bar, or the bar is filled with one colour. getStatusBarHeight gives the bar's height in px, so
 * content drawn underneath can be offset by it.
 */
package com.veldalin.lingmeng.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * The status bar: drawn over (transparent) or in a colour.
 */
object StatusBarUtil {

    /**
     * The page is laid out under a transparent status bar.
     */
    fun setTransparent(activity: Activity) {
        val window = activity.window
        // statusBarColor only takes effect with the translucent flag off and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on, so both flag changes come before the colour is
        // set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    fun setColor(activity: Activity, color: Int) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // 0 when the platform has no status_bar_height dimen.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
