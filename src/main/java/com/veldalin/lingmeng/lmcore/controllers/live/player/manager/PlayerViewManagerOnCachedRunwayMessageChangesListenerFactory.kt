/*
 * Produces a runway listener that turns each cached-message change into a RunwayCache and sends it
 * to the manager, to sticky event subscribers and to the view model.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.RunwayCache
import com.veldalin.lingmeng.common.bean.beans.TplBeanExtraContext
import com.veldalin.lingmeng.common.bean.events.RefreshRunwayPriceChangeEvent
import com.veldalin.lingmeng.lmcore.basic.widgets.LiveRunwayView
import org.greenrobot.eventbus.EventBus

class PlayerViewManagerOnCachedRunwayMessageChangesListenerFactory(
        private val manager: PlayerViewManager
) : Function0<LiveRunwayView.OnCachedMessageChangesListener> {

    override fun invoke(): LiveRunwayView.OnCachedMessageChangesListener = object : LiveRunwayView.OnCachedMessageChangesListener {

        override fun onCachedMessageChanges(messageContext: TplBeanExtraContext) {
            val cache = RunwayCache(
                    messageContext.cacheIt,
                    messageContext.seconds,
                    messageContext.cacheValue)
            manager.logger.info("发送跑道缓存变化" + messageContext.cacheValue)
            // The manager keeps the cache only while seconds is positive; zero or negative clears
            // it, yet the event and the view model still receive the cache.
            manager.currentRunwayCache = if (messageContext.seconds > 0) cache else null
            // Sticky posting lets subscribers that register later still get the latest cache.
            EventBus.getDefault().postSticky(RefreshRunwayPriceChangeEvent(cache))

            manager.viewModel.runwayCache.value = cache

        }
    }
}
