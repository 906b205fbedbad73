/*
 * Gives AddPictureAdapter listeners that record add clicks and delete positions, hands it a
 * mutable list and shows it in a RecyclerView. The test then changes that same list and lays out
 * again before reading itemCount. With a max of 2, one picture gives 2 items (the picture and the
 * add cell) and two pictures give 2 (no add cell).
 */
package com.veldalin.lingmeng.squares.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.squares.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The publish grid offers an add cell until it is full, and deleting a picture takes it out of the
 * list the screen publishes from.
 */
@RunWith(RobolectricTestRunner::class)
class AddPictureAdapterTest {

    /**
     * Only the path is set on each LocalMedia.
     */
    private fun media(path: String) = LocalMedia().apply { this.path = path }

    /**
     * Rows exist for findViewHolderForAdapterPosition only after measure and layout, so this runs
     * again after each data change.
     */
    private fun layout(grid: RecyclerView) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
    }

    @Test
    fun addCellUntilFullAndDeleteLeavesThePublishedList() {
        val context = RuntimeEnvironment.getApplication()
        CommonInit.getInstance().init(context)
        var addClicks = 0
        val deleted = mutableListOf<Int>()
        val adapter = AddPictureAdapter(context, object : AddPictureAdapter.OnAddPicClickListener {
            override fun onAddPicClick() {
                addClicks++
            }
        })
        adapter.setOnItemClickListener(object : AddPictureAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {}
            override fun onItemDeleteClick(position: Int) {
                deleted.add(position)
            }
        })
        adapter.setSelectMax(2)
        val selected = mutableListOf(media("/a.jpg"))
        // The test keeps this list and later adds to it and reads it back.
        adapter.setList(selected)
        val grid = RecyclerView(context)
        grid.layoutManager = LinearLayoutManager(context)
        grid.adapter = adapter
        layout(grid)
        assertEquals(2, adapter.itemCount)
        // With one picture, position 1 is the add cell, and a click on its item view reaches
        // onAddPicClick.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, addClicks)

        // Full: the add cell is gone.
        selected.add(media("/b.jpg"))
        // The list was changed directly, so the adapter is told and the grid laid out again before
        // counts and rows are read.
        adapter.notifyDataSetChanged()
        layout(grid)
        assertEquals(2, adapter.itemCount)

        // Deleting row 0 (/a.jpg) leaves only /b.jpg in selected and reports position 0. itemCount
        // stays 2 because with one picture the add cell comes back: 1 + 1 = 2.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivDeletePicture).performClick()
        assertEquals(listOf("/b.jpg"), selected.map { it.path })
        assertEquals(listOf(0), deleted)
        assertEquals(2, adapter.itemCount)
    }
}
