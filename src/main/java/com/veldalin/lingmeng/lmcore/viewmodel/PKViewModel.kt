/*
 * Holds a PK's state for the room screen. The stage, punishment name, disconnect time and sponsor
 * messages are set by the screens; the class itself runs two requests and a countdown.
 * queryPkHelpInfo loads the gifts and punishments into pkHelpResult. savePkHelp sends the chosen
 * gift and punishment and publishes the chosen punishment in pkSponsorResult.
 * startPkSponsorCountDown writes the remaining seconds to pkSponsorTime; only one countdown runs
 * at a time, and onCleared stops it.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.PkSponsorHelpInfo
import com.veldalin.lingmeng.common.bean.beans.PkSponsorInfo
import com.veldalin.lingmeng.common.bean.beans.PkSponsorPunishItemInfo
import com.veldalin.lingmeng.common.bean.form.PkSponsorHelpForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 直播间PK的状态：PK阶段、惩罚、帮主赞助
 */
class PKViewModel : BaseViewModel() {

    /**
     * The countdown that is running, if any; kept so a new countdown or onCleared can stop it.
     */
    private var mSponsorDisposable: Disposable? = null

    /** PK状态，2 是PK已出结果 */
    val pkState by lazy { MutableLiveData<Int>() }

    /** 本场PK的惩罚 */
    var pkPunishName: String = ""

    /** 惩罚结束、断开连麦的时间(秒) */
    val showDisconnectPkTime by lazy { MutableLiveData<Long>() }

    /** 帮主赞助的消息 */
    val pkSponsorMsgNotice by lazy { MutableLiveData<PkSponsorInfo>() }

    /** 帮主赞助的礼物和惩罚 */
    val pkHelpResult by lazy { MutableLiveData<PkSponsorHelpInfo>() }

    /** 赞助成功选中的惩罚 */
    val pkSponsorResult by lazy { MutableLiveData<PkSponsorPunishItemInfo>() }

    /** 赞助剩余时间(秒) */
    val pkSponsorTime by lazy { MutableLiveData<Long>() }

    fun queryPkHelpInfo(programId: String) {
        Requests.create(LiveRoomService::class.java).queryPkHelpInfo(PkSponsorHelpForm(programId))
                .handleResponse(makeSubscriber<PkSponsorHelpInfo> {
                    pkHelpResult.value = it
                }.ifError {
                    // Only a ResponseError shows a toast; pkHelpResult keeps its old value.
                    if (it is ResponseError) ToastUtils.show(it.busiMessage)
                })
    }

    fun savePkHelp(programId: String, giftId: String, punishId: String) {
        Requests.create(LiveRoomService::class.java).savePkHelp(PkSponsorHelpForm(programId, giftId, punishId))
                .handleResponse(makeSubscriber<PkSponsorPunishItemInfo> {
                    pkSponsorResult.value = it
                }.ifError {
                    // On failure, pkSponsorResult is not set, so observers see no selection.
                    if (it is ResponseError) ToastUtils.show(it.busiMessage)
                })
    }

    /**
     * 赞助倒计时：每秒更新 pkSponsorTime，到 0 结束
     */
    fun startPkSponsorCountDown(leftSeconds: Long) {
        // The earlier countdown is stopped first, so two timers cannot write alternating values.
        mSponsorDisposable?.dispose()
        // The first tick comes at once and take(leftSeconds + 1) with the map gives leftSeconds
        // down to 0. For example, 3 gives 3, 2, 1, 0 over three seconds, then completes. The
        // values are moved to the main thread because interval ticks on a background scheduler and
        // LiveData.value must be set on the main thread.
        mSponsorDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(leftSeconds + 1)
                .map { leftSeconds - it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pkSponsorTime.value = it }, { it.printStackTrace() })
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops the timer from writing after the model is cleared.
        mSponsorDisposable?.dispose()
    }
}
