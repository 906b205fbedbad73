/*
 * Checks when BaseLazyFragment calls lazyLoadData. CountingFragment counts its loads and asserts
 * that initViews ran before each one. One test makes the fragment visible after it is added and
 * expects a single load. The other adds it hidden, then toggles visibility, and still expects one
 * load, so a hide followed by a second show does not reload.
 */
package com.veldalin.lingmeng.common.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.veldalin.lingmeng.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseLazyFragmentTest {

    class CountingFragment : BaseLazyFragment() {
        var loads = 0
        var viewsReady = false
        override fun getLayoutId() = R.layout.item_bottom_choose
        override fun initViews(rootView: View, savedInstanceState: Bundle?) {
            viewsReady = true
        }

        override fun lazyLoadData() {
            // Data loads only after the views exist.
            assertEquals(true, viewsReady)
            loads++
        }
    }

    private fun add(fragment: CountingFragment) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment and creates its view at once, so the visibility hints
        // set afterward act on a fragment whose views exist.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @Test
    fun visibleFragmentLoadsOnceAfterItsViews() {
        val fragment = CountingFragment()
        add(fragment)
        fragment.userVisibleHint = true
        assertEquals(1, fragment.loads)
    }

    @Test
    fun hiddenPageLoadsWhenFirstShown() {
        val fragment = CountingFragment()
        // Set before adding, so the fragment starts hidden, the way a pager's off-screen page
        // does.
        fragment.userVisibleHint = false
        add(fragment)
        assertEquals(0, fragment.loads)
        fragment.userVisibleHint = true
        fragment.userVisibleHint = false
        fragment.userVisibleHint = true
        assertEquals(1, fragment.loads)
    }
}
