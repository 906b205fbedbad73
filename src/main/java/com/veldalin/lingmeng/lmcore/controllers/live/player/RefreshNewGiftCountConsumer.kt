/*
 * An RxJava consumer that redraws every row of the GiftAdapter it receives.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import com.veldalin.lingmeng.lmcore.adapter.GiftAdapter
import io.reactivex.functions.Consumer

class RefreshNewGiftCountConsumer : Consumer<GiftAdapter> {
    override fun accept(it: GiftAdapter?) {
        // A null adapter is skipped without any error.
        it?.notifyDataSetChanged()
    }

}
