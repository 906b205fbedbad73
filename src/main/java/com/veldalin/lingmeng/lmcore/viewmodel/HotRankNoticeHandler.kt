/*
 * Response callback that writes a UserEnterRoomTitle's hotRankInfo into noticeHotChange on the
 * view model it reaches through its countdown consumer.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomTitle

/**
 * 更新热度
 */
class HotRankNoticeHandler(
    private val countDown: HotRankCountDownConsumer
) : (UserEnterRoomTitle) -> Unit {
    override fun invoke(it: UserEnterRoomTitle) {
        countDown.viewModel.noticeHotChange.value = it.hotRankInfo
    }
}
