/*
 * Runs live-room moderation actions. Five queries load lists of duration options for kicking,
 * gagging, platform gagging, blocking or shielding a user, and one more loads the list for
 * blocking an anchor. Each list query raises isShowLoading, fetches through liveRoomService,
 * publishes the result into the single shared timeList, and lowers the flag in its final callback.
 * Each submit method sends its form, shows a success toast, and sets dismissState so the observing
 * screen can close. Nothing else is kept between calls; the screen reacts only through the three
 * LiveData fields.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.bean.form.ChatOperateForm
import com.veldalin.lingmeng.common.bean.form.UserServiceForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ToastUtils

class UserManagerViewModel : BaseViewModel() {
    //获取列表
    val timeList: MutableLiveData<ArrayList<ManagerInfo>> by lazy { MutableLiveData<ArrayList<ManagerInfo>>() }
    /**
     * True only from the start of a list query until its final callback; the submit methods never
     * change it.
     */
    val isShowLoading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    //成功
    val dismissState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Lazy, so Requests.create runs only on first use and the instance is reused for every later
     * call in this view model.
     */
    private val liveRoomService: LiveRoomService by lazy { Requests.create(LiveRoomService::class.java) }
    private val userService: UserService by lazy { Requests.create(UserService::class.java) }

    /**
     * 获取踢人时长列表
     */
    fun queryKickTimeList() {
        // Assigning value directly requires the main thread, so every list query must be called
        // from it. The flag is raised before the request starts.
        isShowLoading.value = true
        // The success block stores the list, the error block clears it to null, and the final
        // block lowers the loading flag on both paths.
        handleResponse(
            liveRoomService.queryKickList(),
            makeSubscriber<ArrayList<ManagerInfo>> { timeList.value = it }
                .ifError { timeList.value = null }
                .withFinalCall { isShowLoading.value = false }
        )
    }

    /**
     * 踢人
     */
    fun queryKickUser(
        form: UserServiceForm
    ) {
        // No error or final block is attached, so a failed kick leaves dismissState untouched and
        // only success closes the dialog.
        handleResponse(
            liveRoomService.saveKickUser(form),
            makeSubscriber<VoidResult> {
                dismissState.value = true
                ToastUtils.showSuccessMessage("踢人成功")
            }
        )
    }

    /**
     * 获取禁言时长列表
     */
    fun queryGagTimeList() {
        isShowLoading.value = true
        handleResponse(
            liveRoomService.queryGagTimeList(),
            makeSubscriber<ArrayList<ManagerInfo>> { timeList.value = it }
                .ifError { timeList.value = null }
                .withFinalCall { isShowLoading.value = false }
        )
    }

    /**
     * 禁言
     */
    fun queryGagUser(
        form: UserServiceForm
    ) {
        handleResponse(
            liveRoomService.saveGagUser(form),
            makeSubscriber<VoidResult> {
                dismissState.value = true
                ToastUtils.showSuccessMessage("禁言成功")
            }
        )
    }

    /**
     * 获取平台禁言时长列表
     */
    fun queryPlatformGagTimeList() {
        isShowLoading.value = true
        handleResponse(
            liveRoomService.queryPlatformGagTimeList(),
            makeSubscriber<ArrayList<ManagerInfo>> { timeList.value = it }
                .ifError { timeList.value = null }
                .withFinalCall { isShowLoading.value = false }
        )
    }

    /**
     * 平台禁言
     */
    fun queryPlatformGagUser(
        form: UserServiceForm
    ) {
        handleResponse(
            liveRoomService.savePlatformGagUser(form),
            makeSubscriber<VoidResult> {
                dismissState.value = true
                // The platform-wide gag shows the same toast text as the room gag, so the message
                // alone does not tell them apart.
                ToastUtils.showSuccessMessage("禁言成功")
            }
        )
    }

    /**
     * 获取封禁时长列表
     */
    fun queryBlockTimeList() {
        isShowLoading.value = true
        handleResponse(
            liveRoomService.queryBlockTimeList(),
            makeSubscriber<ArrayList<ManagerInfo>> { timeList.value = it }
                .ifError { timeList.value = null }
                .withFinalCall { isShowLoading.value = false }
        )
    }

    /**
     * 封禁
     */
    fun queryBlockUser(
        form: UserServiceForm
    ) {
        handleResponse(
            liveRoomService.saveBlockUser(form),
            makeSubscriber<VoidResult> {
                dismissState.value = true
                ToastUtils.showSuccessMessage("封禁成功")
            }
        )
    }

    /**
     * 获取屏蔽时长列表
     */
    fun querySheildTimeList() {
        // Follows the same loading and clearing pattern as the other list queries; only the
        // endpoint differs.
        isShowLoading.value = true
        handleResponse(
            liveRoomService.querySheildTimeList(),
            makeSubscriber<ArrayList<ManagerInfo>> { timeList.value = it }
                .ifError { timeList.value = null }
                .withFinalCall { isShowLoading.value = false }
        )
    }

    /**
     * 屏蔽发言
     */
    fun querySheildUser(
        form: UserServiceForm
    ) {
        handleResponse(
            liveRoomService.saveSheildUser(form),
            makeSubscriber<VoidResult> {
                dismissState.value = true
                ToastUtils.showSuccessMessage("屏蔽发言成功")
            }
        )
    }


    /**
     * 设置为房管
     */
    fun queryUpToRoomManager(form: UserServiceForm) {
        // Unlike most submit methods, this one sets dismissState in the final block, so the dialog
        // closes whether the request succeeds or fails; only the toast depends on success.
        handleResponse(
            liveRoomService.upToRoomManager(form),
            makeSubscriber<VoidResult> {
                // Only an exact match with PAGE_NAME_UP_MANAGER_30 shows the 30-day message; any
                // other itemKey, including null, falls through to the permanent-manager message.
                if (form.itemKey == BusiConstant.ManagerOperate.PAGE_NAME_UP_MANAGER_30)
                    ToastUtils.showSuccessMessage("设为银牌房管(30天)成功")
                else
                    ToastUtils.showSuccessMessage("设为金牌房管(永久)成功")
            }
                .withFinalCall { dismissState.value = true; }
        )
    }

    /**
     * 取消房管
     */
    fun queryCancelRoomManager(form: UserServiceForm) {
        // As with appointing a manager, dismissal happens in the final block, so a failed
        // cancellation also closes the dialog, just without a toast.
        handleResponse(
            liveRoomService.cancelRoomManager(form),
            makeSubscriber<VoidResult> {
                ToastUtils.showSuccessMessage("取消房管成功")
            }.withFinalCall { dismissState.value = true; }
        )
    }

    /**
     * 获取封禁主播时长列表
     */
    fun queryAnchorBlockTimeList() {
        // Writes to the same timeList as the user lists, so these anchor durations replace
        // whatever list was there before.
        isShowLoading.value = true
        handleResponse(
            liveRoomService.queryAnchorBlockTimeList(),
            makeSubscriber<ArrayList<ManagerInfo>> { timeList.value = it }
                .ifError { timeList.value = null }
                .withFinalCall { isShowLoading.value = false }
        )
    }

    /**
     * 封禁主播
     */
    fun queryBlockProgram(
        form: AnchorProgramForm
    ) {
        // The anchor actions take AnchorProgramForm instead of UserServiceForm and, like the user
        // actions, close the dialog only on success.
        handleResponse(
            liveRoomService.queryBlockProgram(form),
            makeSubscriber<VoidResult> {
                dismissState.value = true
                ToastUtils.showSuccessMessage("封禁成功")
            }
        )
    }

    /**
     * 监控主播
     */
    fun queryMonitorProgram(
        form: AnchorProgramForm
    ) {
        handleResponse(
            liveRoomService.queryMonitorProgram(form),
            makeSubscriber<VoidResult> {
                dismissState.value = true
                ToastUtils.showSuccessMessage("监控成功")
            }
        )
    }

    /**
     * 取消监控主播
     */
    fun queryCancelMonitorProgram(
        form: AnchorProgramForm
    ) {
        handleResponse(
            liveRoomService.queryCancelMonitorProgram(form),
            makeSubscriber<VoidResult> {
                dismissState.value = true
                ToastUtils.showSuccessMessage("取消监控成功")
            }
        )
    }

    /**
     * 警告主播
     */
    fun queryWarnAnchor(
        form: AnchorProgramForm
    ) {
        handleResponse(
            liveRoomService.queryWarnAnchor(form),
            makeSubscriber<VoidResult> {
                dismissState.value = true
                ToastUtils.showSuccessMessage("警告成功")
            }
        )
    }

    /**
     * 提醒主播
     */
    fun queryRemindAnchor(
        form: AnchorProgramForm
    ) {
        handleResponse(
            liveRoomService.queryRemindAnchor(form),
            makeSubscriber<VoidResult> {
                dismissState.value = true
                ToastUtils.showSuccessMessage("提醒成功")
            }
        )
    }

    /**
     * 保存 踢人 和 禁言 操作
     */
    fun saveOperate(
        form:ChatOperateForm
    ) {
        // Goes through userService rather than liveRoomService; one endpoint handles both kick and
        // gag, and the form's operateType chooses the message.
        handleResponse(
            userService.saveOperate(form),
            makeSubscriber<VoidResult> {
                dismissState.value = true
                // This is an exact, case-sensitive string match; any other operateType, including
                // null, is reported as a gag.
                if (form.operateType == "KickUser")
                    ToastUtils.showSuccessMessage("踢人成功")
                else
                    ToastUtils.showSuccessMessage("禁言成功")
            }
        )
    }
}
