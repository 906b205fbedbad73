/*
 * Factory returning a new Handler on each call, bound to the caller's Looper.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.os.Handler

internal object LiveRunwayViewMyHandler : Function0<Handler> {
    override fun invoke(): Handler {
        return Handler()
    }
}
