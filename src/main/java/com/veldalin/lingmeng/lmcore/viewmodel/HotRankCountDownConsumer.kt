/*
 * Consumer<Long> that, on each emitted tick, calls LiveRoomService.rankRefresh with the view
 * model's current programId and sends the response through the view model's subscriber to
 * HotRankNoticeHandler.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.form.LiveGiftForm
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import io.reactivex.functions.Consumer

/**
 * 刷新热度
 */
class HotRankCountDownConsumer(
    val viewModel: PlayerViewModel
) : Consumer<Long> {
    override fun accept(l: Long) {
        // The emitted Long is never read; each emission only triggers one refresh request.
        handleResponse(
            Requests.create(LiveRoomService::class.java)
                .rankRefresh(LiveGiftForm(viewModel.programId))
            , viewModel.makeSubscriber(HotRankNoticeHandler(this))
        )
    }
}
