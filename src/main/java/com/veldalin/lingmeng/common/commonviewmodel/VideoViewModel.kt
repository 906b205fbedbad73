/*
 * Holds LiveData that a live room screen and its video part use as a two-way channel: one side
 * sets a value, the other observes it. Its only request is enterLivRoom, which turns the server's
 * answer into loginSuccessData or loginFailed.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.form.UserEnterRoomForm
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

/**
 * 直播间Activity和视频(播放、推流)Fragment之间的数据：房间信息从Activity传给视频，
 * 进入房间的结果、切换房间、结束等从视频传回Activity。
 */
class VideoViewModel : BaseViewModel() {

    /** 当前直播间id */
    var programId: Int = 0

    //--- Activity -> 视频 ---//
    val baseData by lazy { MutableLiveData<UserEnterRoomRespBase>() }
    val loginState by lazy { MutableLiveData<Boolean>() }

    /** 退出登录，视频停止 */
    val logout by lazy { MutableLiveData<Boolean>() }

    /** 需要开启CDN链路 */
    val toggleCDNState by lazy { MutableLiveData<Boolean>() }

    /** 推流设置恢复默认 */
    val recoverDefaultState by lazy { MutableLiveData<Boolean>() }

    //--- 视频 -> Activity ---//
    val loginSuccessData by lazy { MutableLiveData<UserEnterRoomRespDto>() }
    val loginFailed by lazy { MutableLiveData<Int>() }
    val checkoutRoom by lazy { MutableLiveData<Int>() }
    val finishState by lazy { MutableLiveData<Boolean>() }
    val anchorProgramId by lazy { MutableLiveData<Int>() }
    val actionBeanData by lazy { MutableLiveData<BottomActionBean>() }

    /** 推流设置(镜像、声音等)的操作 */
    val publishActionBeanData by lazy { MutableLiveData<BottomActionBean>() }

    /** 主播进入聊天室成功，可以开始推流倒计时 */
    val anchorLoginRoomSuccess by lazy { MutableLiveData<Boolean>() }

    /** 主播正在推流 */
    val anchorPublishing by lazy { MutableLiveData<Boolean>() }

    /**
     * Wraps setValue so callers need no access to the LiveData; like any setValue, it must run on
     * the main thread.
     */
    fun setAnchorIsPublishing(publishing: Boolean) {
        anchorPublishing.value = publishing
    }

    /**
     * 观众进入直播间：成功后 loginSuccessData 带回房间数据，失败时 loginFailed 带回业务错误码(网络错误为 -1)
     */
    fun enterLivRoom(form: UserEnterRoomForm) {
        // Builds a new LiveRoomService proxy on every call rather than keeping one as
        // ConnectMicroViewModel does.
        Requests.create(LiveRoomService::class.java).enterLivRoom(form).handleResponse(makeSubscriber<UserEnterRoomRespDto> {
            loginSuccessData.value = it
        }.ifError {
            // Any throwable that is not a ResponseError, not only a network failure, becomes -1,
            // so observers can't tell those apart.
            loginFailed.value = (it as? ResponseError)?.busiCode ?: -1
        })
    }
}
