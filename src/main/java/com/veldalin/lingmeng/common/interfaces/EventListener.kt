package com.veldalin.lingmeng.common.interfaces

import android.view.MotionEvent

/**
 * Sees each touch event a view dispatches.
 */
interface EventListener {
    fun onDispatch(ev: MotionEvent?)
}
