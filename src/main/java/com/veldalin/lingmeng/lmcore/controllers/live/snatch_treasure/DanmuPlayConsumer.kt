/*
 * Picks one of two danmu tracks in the fragment's view for each event and starts its animation
 * there.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure

import com.veldalin.lingmeng.common.bean.beans.DanmuEvent
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.GameDanmuAnimatorView
import io.reactivex.functions.Consumer

internal class DanmuPlayConsumer(private val observer: DanmuListObserver) : Consumer<DanmuEvent> {
    override fun accept(t: DanmuEvent) {
        //两条弹幕轨道数量相同时放在第一条，否则放在第二条
        if (observer.fragment.requireView().findViewById<GameDanmuAnimatorView>(R.id.gdav_danmu).added == observer.fragment.requireView().findViewById<GameDanmuAnimatorView>(R.id.gdav_danmu_2).added) {
            observer.fragment.requireView().findViewById<GameDanmuAnimatorView>(R.id.gdav_danmu).playBarrageAnimator(t)
        } else {
            observer.fragment.requireView().findViewById<GameDanmuAnimatorView>(R.id.gdav_danmu_2).playBarrageAnimator(t)
        }
    }
}
