/*
 * Loads the first-recharge entry data and sends the one-yuan recharge confirmation, publishing
 * each outcome through LiveData fields that observers watch. getFirstRecharge posts the returned
 * first-recharge object and derives whether a one-yuan recharge is still open from its status.
 * oneYuanConfirm is guarded by mIsRequestLoading so that only one confirmation request is in
 * flight at a time. The guard is cleared in the final callback, which also signals finalStatus.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.EnterExt
import com.veldalin.lingmeng.common.bean.beans.OneYuanInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.EnterExForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class FirstRechargeViewModel : BaseViewModel() {

    /**
     * Created once, on first access, through Requests.create.
     */
    val service: LiveRoomService by lazy {
        Requests.create(LiveRoomService::class.java)
    }

    /**
     * Set at the start of oneYuanConfirm and cleared in its final callback, so repeated taps
     * during a request are ignored.
     */
    var mIsRequestLoading: Boolean = false

    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val confirmOk: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val dismissDialog: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val oneYuanInfo: MutableLiveData<OneYuanInfo> by lazy { MutableLiveData<OneYuanInfo>() }
    val firstOneYuanRecharge: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val needRefreshAll: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val oneYuanTips: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val mShowOneYuan: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() } //是否显示1块首充的入口

    fun getFirstRecharge() {
        handleResponse(service.enterExt(EnterExForm(businessCode = "FirstRecharge")), makeSubscriber<EnterExt> {
            // Posted even when firstRecharge is null, so observers must handle a null value.
            oneYuanInfo.value = it.firstRecharge
            it.firstRecharge?.run {
                // A status of "Confirmed", "None" or empty gives false and any other status gives
                // true. A null firstRecharge leaves this value unchanged.
                firstOneYuanRecharge.value = status.isNotEmpty() && status != "Confirmed" && status != "None"
            }
        })
    }

    fun oneYuanConfirm() {
        if (mIsRequestLoading) {
            return
        }
        mIsRequestLoading = true
        handleResponse(service.oneYuanConfirm(),
                makeSubscriber<VoidResult> {
                    confirmOk.value = true
                }
                        .ifError {
                            it.let {
                                if (it is ResponseError) {
                                    // Business code 501 also closes the dialog, and every
                                    // ResponseError shows the server's message.
                                    if (it.busiCode == 501) {
                                        dismissDialog.value = true
                                    }
                                    ToastUtils.show(it.busiMessage)
                                } else {
                                    // Failures that are not a ResponseError show a generic network
                                    // toast instead.
                                    ToastUtils.show("网络异常~！")
                                }

                            }
                        }
                        .withFinalCall(action = {
                            mIsRequestLoading = false
                            finalStatus.value = true
                        })
                        .withSpecifiedCodes(501)
        )
    }


}
