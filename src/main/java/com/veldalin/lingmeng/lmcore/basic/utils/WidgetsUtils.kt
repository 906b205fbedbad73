/*
 * Resizes TabLayout indicators by rewriting each tab view's layout params through reflection on
 * the private mTabStrip field. Each tab gets width 0 with weight 1, so tabs share the strip
 * equally. Its left and right dip values become pixel margins.
 */
package com.veldalin.lingmeng.lmcore.basic.utils

import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.material.tabs.TabLayout

import java.lang.reflect.Field

class WidgetsUtils {
    /**
     * 设置tabLayout indicator的长度
     */
    companion object {
        fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
            // getDeclaredField only searches this exact runtime class, so a TabLayout subclass
            // would not find the field.
            val c = tabs::class.java
            var field: Field? = null
            try {
                field = c.getDeclaredField("mTabStrip")
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }

            // A lookup failure is logged above and then surfaces to the caller as
            // NullPointerException.
            if (field == null) {
                throw NullPointerException()
            }
            field.isAccessible = true
            var llTab: LinearLayout? = null
            try {
                llTab = field!!.get(tabs) as LinearLayout
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            if (llTab == null) {
                throw NullPointerException()
            }

            for (i in 0..llTab.childCount - 1) {
                val child = llTab.getChildAt(i)
                child.setPadding(0, 0, 0, 0)
                val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)

                // Converted with system display metrics, so 10 dip at density 3.0 becomes 30 px;
                // toInt truncates any fraction.
                params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip.toFloat(), Resources.getSystem().getDisplayMetrics()).toInt()
                params.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip.toFloat(), Resources.getSystem().getDisplayMetrics()).toInt()

                child.setLayoutParams(params)
                child.invalidate()
            }
        }

    }

}
