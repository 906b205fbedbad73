/*
 * RecyclerView that reports dispatched touch events to a listener and can ignore touch.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.veldalin.lingmeng.common.interfaces.EventListener

class EventRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)  {

    /**
     * 控制能否传递event
     */
    var mTouchEnable = true
    var mEventListener: EventListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (mEventListener != null)
            mEventListener!!.onDispatch(ev)
        // The listener is told first even when touch is off; returning false then delivers the
        // event to neither the list nor its children.
        return if (mTouchEnable)
            super.dispatchTouchEvent(ev)
        else false
    }
}
