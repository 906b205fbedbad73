/*
 * Checks the order in which BaseActivity calls its hooks while it is created. PageActivity records
 * each hook into steps. The test expects uglyInit first, then initViews with the inflated layout's
 * root, then initEvents.
 */
package com.veldalin.lingmeng.common.base

import android.os.Bundle
import android.view.View
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.init.CommonInit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    class PageActivity : BaseActivity() {
        val steps = ArrayList<String>()
        /**
         * The test expects this layout's root to carry the id tv. That is what lets initViews tell
         * the layout root from any other view.
         */
        override fun getLayoutId() = R.layout.item_bottom_choose
        override fun uglyInit() {
            steps.add("ugly")
        }

        override fun initViews(rootView: View, savedInstanceState: Bundle?) {
            // Records true only if the view passed in is the layout's root.
            steps.add("views:" + (rootView.id == R.id.tv))
        }

        override fun initEvents(rootView: View) {
            steps.add("events")
        }
    }

    @Test
    fun layoutThenViewsThenEventsOnTheLayoutRoot() {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(PageActivity::class.java).setup().get()
        assertEquals(listOf("ugly", "views:true", "events"), activity.steps)
    }
}
