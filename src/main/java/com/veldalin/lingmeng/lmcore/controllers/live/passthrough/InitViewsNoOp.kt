/*
 * Does nothing when invoked, for callers that need a view-taking callback.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

import android.view.View

internal object InitViewsNoOp : (View) -> Unit {
    override fun invoke(view: View) {

    }
}
