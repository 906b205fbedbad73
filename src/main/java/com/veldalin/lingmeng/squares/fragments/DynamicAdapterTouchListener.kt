/*
 * Opens the post detail for its item when a touch-up reaches the photo grid, always returning
 * false so the event is not consumed.
 */
package com.veldalin.lingmeng.squares.fragments

import android.view.MotionEvent
import android.view.View

import com.veldalin.lingmeng.common.bean.beans.DynamicInfo

internal class DynamicAdapterTouchListener(private val adapter: DynamicAdapter,private val  item: DynamicInfo) : View.OnTouchListener{
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Touches on a view whose id is 0 are passed through without opening anything.
        if (view?.id == 0) {
            return false
        }
        if (event?.action == MotionEvent.ACTION_UP) {
            adapter.fragment.startDetail(item)
        }
        return false
    }
}
