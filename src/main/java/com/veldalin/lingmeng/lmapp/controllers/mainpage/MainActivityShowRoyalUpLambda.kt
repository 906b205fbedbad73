/*
 * Callable run against an activity; it passes the event's newLevel to refreshUserInfoAndRoyalDanmu
 * only when the activity qualifies.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import androidx.lifecycle.Lifecycle
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.RoyalUpLevelEvent
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity

/**
 * 显示升级皇家的代码
 *
 * @param data RoyalUpLevelEvent
 */
internal class MainActivityShowRoyalUpLambda(private val data: RoyalUpLevelEvent) : (BaseActivity) -> Unit {
    override fun invoke(act: BaseActivity) {
        // Other activities, or a player that is not RESUMED, are skipped, so the event is dropped
        // rather than queued.
        if (act.lifecycle.currentState == Lifecycle.State.RESUMED && act is PlayerActivity) {
            act.refreshUserInfoAndRoyalDanmu(data.newLevel)
        }
    }
}
