/*
 * Declares one callback that receives a possibly null MotionEvent.
 */
package com.veldalin.lingmeng.common.interfaces

import android.view.MotionEvent

interface OnEventAttachListener {
    fun attachEvent(ev: MotionEvent?)
}
