/*
 * Loads the new-user gift package list and claims it. A single mIsRequestLoading flag is shared by
 * both calls, so while either request is in flight, any further call to either method returns
 * without doing anything. The flag is set before sending and cleared in the withFinalCall block.
 * Outcomes are posted to info, errorStatus, getBagSuccess and dismissDialog.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.NewUserGiftInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class NewUserViewModel : BaseViewModel() {
    /**
     * This flag guards both methods; if it stays true, neither method will send again.
     */
    var mIsRequestLoading = false
    val info: MutableLiveData<ArrayList<NewUserGiftInfo>> by lazy {
        MutableLiveData<ArrayList<NewUserGiftInfo>>()
    }
    val errorStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val getBagSuccess: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val dismissDialog: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 新手礼包
     */
    fun queryNewUserBag() {
        if (mIsRequestLoading) return
        mIsRequestLoading = true
        handleResponse(Requests.create(LiveRoomService::class.java).queryNewUserBag(),
            makeSubscriber<ArrayList<NewUserGiftInfo>> {
                info.value = it
            }.ifError {
                // Any failure only flags errorStatus, with no toast.
                errorStatus.value = true
            }.withFinalCall {
                mIsRequestLoading = false
            }
        )
    }

    /**
     * 获取新手礼包
     */
    fun getNewUserBag() {
        if (mIsRequestLoading) return
        mIsRequestLoading = true
        handleResponse(Requests.create(LiveRoomService::class.java).getNewUserBag(),
            makeSubscriber<VoidResult> {
                getBagSuccess.value = true
            }.ifError {
                if (it is ResponseError) {
                    // Code 501, which is also the code passed to withSpecifiedCodes, additionally
                    // asks the UI to close the dialog. The message toast is still shown.
                    if (it.busiCode == 501) {
                        dismissDialog.value = true
                    }
                    ToastUtils.show(it.busiMessage)
                } else {
                    // A failure that is not a ResponseError shows a generic toast and leaves
                    // getBagSuccess unchanged.
                    ToastUtils.show("网络异常~！")
                }
            }.withFinalCall {
                mIsRequestLoading = false
            }.withSpecifiedCodes(501)
        )
    }
}
