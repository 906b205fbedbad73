/*
 * Shows or hides the game red point on the bottom action view for each Boolean it receives.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import androidx.lifecycle.Observer
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.live.LiveRoomBottomActionView

internal class GameRedPointObserver(private val activity: PlayerActivity) :
    Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        // Only true shows the point; false and null both hide it. The view is looked up by id on
        // every change.
        if (t == true) {
            activity.findViewById<LiveRoomBottomActionView>(R.id.actionView).showGameRedPoint(true)
        } else {
            activity.findViewById<LiveRoomBottomActionView>(R.id.actionView).showGameRedPoint(false)
        }
    }


}
