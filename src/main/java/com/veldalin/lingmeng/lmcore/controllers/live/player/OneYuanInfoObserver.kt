/*
 * Observer of OneYuanInfo updates whose onChanged takes no action for any value, null included.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import androidx.lifecycle.Observer

import com.veldalin.lingmeng.common.bean.beans.OneYuanInfo

private val oneYuanInfoObserver = object : Observer<OneYuanInfo> {
    override fun onChanged(it: OneYuanInfo?) {
    }
}
