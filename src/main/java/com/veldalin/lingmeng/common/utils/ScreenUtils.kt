/*
 * Answers screen, bar and keyboard questions through companion members and drives the soft
 * keyboard through InputMethodManager. Each call reads fresh from the system display metrics, the
 * system dimension resources or the window of a given activity. Several short methods only forward
 * to others, so every px answer comes from metrics, dimen or the real display size.
 */
package com.veldalin.lingmeng.common.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.veldalin.lingmeng.common.init.CommonInit

/**
 * Screen sizes in px, the status and navigation bar heights, and the soft keyboard.
 */
class ScreenUtils {

    companion object {

        /**
         * Resources.getSystem() gives the system-wide metrics rather than those of any one
         * activity's configuration; getScreenWidth(context) reads the context's metrics instead.
         */
        private val metrics: DisplayMetrics get() = Resources.getSystem().displayMetrics

        val screenWidth: Int
            /**
             * The JVM name keeps the getter from clashing with getScreenWidth(), whose signature
             * the default getter would share; the same holds for the other properties.
             */
            @JvmName("screenWidth") get() = metrics.widthPixels

        val screenHeight: Int
            @JvmName("screenHeight") get() = metrics.heightPixels

        val screenWidthFloat: Float
            @JvmName("screenWidthFloat") get() = screenWidth.toFloat()

        val statusBarHeight: Int
            @JvmName("statusBarHeight") get() = dimen("status_bar_height")

        @JvmStatic
        fun getScreenWidth(): Int = screenWidth

        @JvmStatic
        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        fun getScreenHeight(): Int = screenHeight

        fun getScreenWidthFloat(): Float = screenWidth.toFloat()

        fun getScreenHeightFloat(): Float = screenHeight.toFloat()

        fun getStatusBarHeight(): Int = statusBarHeight

        fun getStatusHeight(): Int = statusBarHeight

        /**
         * The full display height, the navigation bar included.
         */
        fun getScreenHeightHasVirtualKey(): Int {
            val wm = CommonInit.getInstance().getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            // getRealSize counts the navigation bar, unlike the metrics behind screenHeight.
            wm.defaultDisplay.getRealSize(point)
            return point.y
        }

        /**
         * The navigation bar's height when it takes room from the activity's window, else 0.
         */
        fun getNavigationBarHeightIfRoom(context: Context): Int {
            val activity = context as? Activity ?: return 0
            val decor = activity.window?.decorView ?: return 0
            val visible = Rect()
            decor.getWindowVisibleDisplayFrame(visible)
            // A real height of 2340 px with the visible frame ending at 2214 leaves 126 px below
            // it, so the bar counts as taking room; a frame reaching 2340 gives 0.
            val hasRoom = getScreenHeightHasVirtualKey() - visible.bottom > 0
            return if (hasRoom) dimen("navigation_bar_height") else 0
        }

        /**
         * The width the view needs for its content on one line.
         */
        fun getViewRealWidth(view: View): Int {
            // UNSPECIFIED lets the view measure at its wanted size, free of any parent limit.
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            return view.measuredWidth
        }

        fun showSoftInput(view: View) {
            view.requestFocus()
            inputManager(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        fun showSoftInput(context: Context, view: View) {
            view.requestFocus()
            inputManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        fun hideSoftInput(activity: Activity) {
            // With nothing focused, the decor view's window token still lets the keyboard close.
            val view = activity.currentFocus ?: activity.window?.decorView ?: return
            inputManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun hideSoftInput(view: View) {
            hideKeyboard(view)
        }

        fun hideKeyboard(view: View) {
            inputManager(view.context).hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * True while the keyboard covers more than a fifth of the activity's window.
         */
        fun isSoftInputShow(activity: Activity): Boolean {
            val decor = activity.window?.decorView ?: return false
            val visible = Rect()
            decor.getWindowVisibleDisplayFrame(visible)
            val height = decor.rootView.height
            // A root height of 2000 with the frame ending at 1200 gives 800, which is over 400, so
            // the answer is true.
            return height - visible.bottom > height / 5
        }

        fun isSoftShowing(activity: Activity): Boolean = isSoftInputShow(activity)

        private fun inputManager(context: Context) =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        private fun dimen(name: String): Int {
            val res = Resources.getSystem()
            val id = res.getIdentifier(name, "dimen", "android")
            // getIdentifier answers 0 when the platform has no such dimension, so the height is 0.
            return if (id > 0) res.getDimensionPixelSize(id) else 0
        }
    }
}
