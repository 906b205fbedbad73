/*
 * Timer callback for PkResultProcessor that posts true to regreshState, skipped when the guess
 * view model is null.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import io.reactivex.functions.Consumer

class RegreshStateConsumer(val processor: PkResultProcessor) : Consumer<Long> {
    override fun accept(t: Long?) {
        processor.fragment.pkGuessViewModel?.regreshState?.postValue(true)
    }

}
