/*
 * On each Long emission, pushes the held PopInfo to the view model's hideGuideBubble, ignoring the
 * emitted number.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.bean.beans.PopInfo

import io.reactivex.functions.Consumer

internal class GuideBubbleHideConsumer(
        private val item: PopInfo,
        private val viewModel: PlayerViewModel
) : Consumer<Long> {
    override fun accept(l: Long) {
        // Assigning LiveData value directly must happen on the main thread.
        viewModel.hideGuideBubble.value = item
    }
}
