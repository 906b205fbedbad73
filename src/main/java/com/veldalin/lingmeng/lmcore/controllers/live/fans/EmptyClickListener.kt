package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.view.View

// Consumes clicks without doing anything
private object EmptyClickListener : View.OnClickListener {
    /**
     * This is a stateless singleton, so one instance can be shared by many views.
     */
    override fun onClick(v: View) {
    }
}
