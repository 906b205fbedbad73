/*
 * Extends IjkVideoView to expose its current stream URL read-only and to reject every touch, so
 * its children, including the controller, never receive one.
 */
package com.veldalin.lingmeng.squares.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class DynamicIjkVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : IjkVideoView(context, attrs) {

    val url: String
        get() = mUrl

    override fun release() {
        super.release()
        mUrl = ""
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

}
