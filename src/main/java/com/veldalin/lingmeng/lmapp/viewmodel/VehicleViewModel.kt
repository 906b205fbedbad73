/*
 * Loads the user's vehicle list into LiveData and switches a vehicle into or out of use,
 * re-querying the list after each successful switch. The shared mIsLoading flag blocks overlapping
 * requests. isEmployVehicle always sets it and leaves it set until its follow-up query's final
 * call or its own error handler clears it. finalState marks the end of each request round.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.Vehicle
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.VehicleResultFrom
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import java.util.ArrayList

/**
 * 交通工具 的状态通知
 */
class VehicleViewModel : BaseViewModel() {
    /**
     * 获取用户车辆
     */
    val vehicleData: MutableLiveData<ArrayList<Vehicle>> by lazy { MutableLiveData<ArrayList<Vehicle>>() }
    /**
     * 刷新出错
     */
    val refreshErrorStats: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Set true when a list query ends, whatever its outcome, or when a switch request fails.
     */
    val finalState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Cleared only in queryUserVehicles' final call and in the switch error handlers.
     */
    private var mIsLoading: Boolean = false

    private val service by lazy { Requests.create(UserService::class.java) }

    /**
     * With isUseLoading false the guard is neither checked nor set, so isEmployVehicle can chain
     * here while its flag is still set.
     */
    fun queryUserVehicles(isUseLoading: Boolean) {
        if (isUseLoading) {
            if (mIsLoading) {
                return
            }
            mIsLoading = true
        }
        service.queryVehicleList()
            .handleResponse(makeSubscriber<ArrayList<Vehicle>> {
                vehicleData.value = it
            }.ifError {
                // ResponseError gets no toast here, and any other error shows a network message.
                if (it !is ResponseError) {
                    ToastUtils.show("网络出现了问题~")
                }
                refreshErrorStats.value = true
            }.withFinalCall {
                mIsLoading = false
                finalState.value = true
            })
    }

    /**
     * Both branches build the same form and differ only in the service call.
     */
    fun isEmployVehicle(isEmploy: Boolean, vehicleId: Long? = null, carType: String) {
        if (mIsLoading) {
            return
        }
        mIsLoading = true
        val from = VehicleResultFrom(vehicleId, carType)
        if (isEmploy) {
            service
                .employVehicle(from)
                .handleResponse(makeSubscriber<VoidResult> {
                    queryUserVehicles(false)
                }.ifError {
                    mIsLoading = false
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    }
                    finalState.value = true
                })
        } else {
            service
                .unemployVehicle(from)
                .handleResponse(makeSubscriber<VoidResult> {
                    queryUserVehicles(false)
                }.ifError {
                    mIsLoading = false
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    }
                    finalState.value = true
                })
        }
    }
    /**
     * 获取 当前使用中的 车辆
     */
    fun getEmpolyVehicle(list: ArrayList<Vehicle>): Int {
        if (list.isNullOrEmpty()) {
            return -1
        }
        // Returns the first index whose vehicle has useStatus true and an empty royalLevelHtml, or
        // -1. For example, with useStatus [false, true, true] and royalLevelHtml empty only at
        // index 2, the result is 2.
        list.forEachIndexed { index, vehicle ->
            if (TextUtils.isEmpty(vehicle.royalLevelHtml) && vehicle.useStatus) {
                return index
            }
        }
        return -1
    }
}
