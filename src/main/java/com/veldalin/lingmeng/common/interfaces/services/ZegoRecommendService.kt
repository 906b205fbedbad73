package com.veldalin.lingmeng.common.interfaces.services

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Plays a recommended room's stream (route ARouterConstant.ZEGO_RECOMMEND_SERVICE).
 */
interface ZegoRecommendService : IProvider {
    fun stopPlayingStream(streamId: String)

    fun logoutRoom()
}
