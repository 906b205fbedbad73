/*
 * Holds the live data for an anchor who is not live: the room data, a recommended room fetched
 * from LiveRoomService and whether to show the recommendation dialog. findRecommendPrograms sends
 * the programId from baseData, so baseData should be set first; otherwise the id sent is null.
 * Each answer replaces recommendProgram, so observers see every new recommendation.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.RecommendInfo
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.common.bean.form.RecommendProgramForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

/**
 * 主播不在播时：显示主播信息，推荐其它正在直播的房间
 */
class AnchorNoLiveViewModel : BaseViewModel() {

    /** 不在播的直播间 */
    val baseData by lazy { MutableLiveData<UserEnterRoomRespBase>() }

    /** 推荐的直播间，请求失败时为 null */
    val recommendProgram by lazy { MutableLiveData<RecommendInfo>() }

    /** 是否显示推荐弹窗 */
    val showRecommendProgram by lazy { MutableLiveData<Boolean>() }

    /** 换一个推荐的直播间 */
    fun findRecommendPrograms() {
        Requests.create(LiveRoomService::class.java).findRecommendPrograms(RecommendProgramForm(baseData.value?.programId))
                .handleResponse(makeSubscriber<RecommendInfo> {
                    recommendProgram.value = it
                }.ifError {
                    recommendProgram.value = null
                })
    }
}
