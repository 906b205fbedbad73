package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import com.veldalin.lingmeng.common.bean.beans.DanmuEvent
import io.reactivex.functions.Consumer

/**
 * Plays each egg message, already mapped to a barrage event, on the fragment's two barrage lanes.
 */
class DinosaurTplSubscriber(private val observer: DinosaurTplObserver) : Consumer<DanmuEvent> {
    override fun accept(event: DanmuEvent) {
        observer.fragment.addData(event)
    }
}
