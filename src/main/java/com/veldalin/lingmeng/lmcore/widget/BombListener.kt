/*
 * Callback that reports a bomb event with its point, flags, types and shoot time.
 */
package com.veldalin.lingmeng.lmcore.widget

import android.graphics.PointF

interface BombListener {
    fun bombEvent(point: PointF, attack: Boolean,owner:Boolean,planetType:String,weaponType:String?,shootTime:Long)
}
