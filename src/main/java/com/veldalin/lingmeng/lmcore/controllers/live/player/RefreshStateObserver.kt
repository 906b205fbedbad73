/*
 * Turns a Boolean LiveData into a deferred layout refresh. Any non-null value, true or false,
 * posts one RefreshPostRunnable to the player container.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.widget.FrameLayout

import androidx.lifecycle.Observer

import com.veldalin.lingmeng.lmcore.R

/**
 * 收到非空值时，在playerContainer上投递一次布局刷新
 */
internal class RefreshStateObserver(val fragment: AnimationFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean?) {
        it?.also {
            // view!! throws if the fragment has no view when a value arrives.
            fragment.view!!.findViewById<FrameLayout>(R.id.playerContainer).post(RefreshPostRunnable(this))
        }
    }

}
