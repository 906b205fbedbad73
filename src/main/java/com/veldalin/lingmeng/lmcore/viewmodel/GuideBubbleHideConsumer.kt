package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.bean.beans.PopInfo

import io.reactivex.functions.Consumer

internal class GuideBubbleHideConsumer(
        private val item: PopInfo,
        private val viewModel: PlayerViewModel
) : Consumer<Long> {
    /**
     * The Long tick is ignored; setting value must happen on the main thread.
     */
    override fun accept(l: Long) {
        viewModel.hideGuideBubble.value = item
    }
}
