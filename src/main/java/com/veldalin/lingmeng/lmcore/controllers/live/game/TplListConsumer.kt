/*
 * Last step of BarrageListObserver's pipeline: stores the parsed TplBean list in the view model's
 * tplList, reaching it through the observer's fragment. If that fragment has no view model, the
 * list is dropped.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import com.veldalin.lingmeng.common.bean.TplBean
import io.reactivex.functions.Consumer

/**
 * java: io.reactivex.functions.Consumer<List<TplBean>>
 */
class TplListConsumer(
        private val observer: BarrageListObserver
): Consumer<List<TplBean>> {

    override fun accept(list: List<TplBean>) {
        // Runs on the main thread, as the pipeline's observeOn requires, so setting the LiveData
        // value here directly is allowed.
        observer.fragment.mPlanetViewModel?.tplList?.value = list
    }
}
