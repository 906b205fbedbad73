/*
 * Builds a BGABanner in an activity, then checks the pager and a tap on its first page. Its
 * adapter writes each model into the page's tv_access text, and its delegate records the tapped
 * model. setAdapter and setDelegate come before setData, which makes the pages from the layout and
 * the three models.
 */
package com.veldalin.lingmeng.lmcore.bgabanner

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.veldalin.lingmeng.lmcore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The banner fills one page per model and hands a tap on a page to its delegate with that model.
 */
@RunWith(RobolectricTestRunner::class)
class BGABannerTest {

    @Test
    fun pagesAreFilledAndTapsReachTheDelegate() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = BGABanner(activity)
        activity.setContentView(banner)
        banner.setAdapter(BGABanner.Adapter<View, String> { _, itemView, model, _ ->
            itemView.findViewById<TextView>(R.id.tv_access).text = model
        })
        var clicked: String? = null
        banner.setDelegate(BGABanner.Delegate<View, String> { _, _, model, _ -> clicked = model })
        banner.setData(R.layout.recycler_item_access, listOf("a", "b", "c"), null)
        // Idling the main looper lets the pager lay out and attach its first page before
        // getChildAt(0) is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, banner.viewPager.adapter?.count)
        val page = banner.viewPager.getChildAt(0)
        assertEquals("a", page.findViewById<TextView>(R.id.tv_access).text.toString())
        page.performClick()
        // The delegate receives the tapped page's model, so child 0 must hold "a".
        assertEquals("a", clicked)
    }
}
