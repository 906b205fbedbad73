/*
 * Observes strings and, for each non-empty one, shows an alert whose callback finishes the player
 * activity.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import androidx.lifecycle.Observer
import com.veldalin.lingmeng.common.suger.showAlertViewWithCallback

internal class AlertMessageObserver(private val activity: PlayerActivity) :
    Observer<String> {
    override fun onChanged(t: String?) {
        // Null and empty values are ignored, so nothing is shown.
        if (t != null && t.isNotEmpty()) {
            showAlertViewWithCallback(activity,t) {
                activity.finish()
            }
        }
    }

}
