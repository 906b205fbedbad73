/*
 * Checks the position arithmetic of InfiniteScrollAdapter.wrap against a plain adapter whose count
 * can change between calls. The wrapper reports Int.MAX_VALUE items and maps every position back
 * to one of the wrapped items. Its initialPosition maps to item 0.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.InfiniteScrollAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The endless list behind the month-card privileges and the week-star gift tabs: positions wrap
 * around the wrapped adapter, and the start position is its first item.
 */
@RunWith(RobolectricTestRunner::class)
class DiscreteScrollViewTest {

    /**
     * count is a var so the test can shrink the adapter after wrapping and see the wrapper follow.
     */
    private class Items(var count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(RuntimeEnvironment.getApplication())) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = count
    }

    @Test
    fun positionsWrapAroundTheWrappedItems() {
        val items = Items(5)
        val adapter = InfiniteScrollAdapter.wrap(items)
        val start = adapter.initialPosition

        assertEquals(Int.MAX_VALUE, adapter.itemCount)
        assertEquals(0, adapter.getRealPosition(start))
        assertEquals(2, adapter.getRealPosition(start + 2))
        // With 5 items, one step back from the start wraps to the last item, 4, and five steps
        // forward come back to 0.
        assertEquals(4, adapter.getRealPosition(start - 1))
        assertEquals(0, adapter.getRealPosition(start + 5))

        // With a single item the wrapper stops looping: it reports that one item as is and starts
        // at 0.
        items.count = 1
        assertEquals(1, adapter.itemCount)
        assertEquals(0, adapter.initialPosition)
    }
}
