/*
 * Asks the service to update the displayed location and publishes either the returned
 * UpdateLocationBean or an error flag. The updateing flag blocks overlapping requests:
 * updateLocation returns early while a request is outstanding, and the withFinalCall block clears
 * the flag.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.UpdateLocationBean
import com.veldalin.lingmeng.common.bean.form.EmptyForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse

class PersonalInfoViewModel : BaseViewModel() {

    /**
     * The service proxy is built on first use and reused by every updateLocation call.
     */
    private val mUserService: UserService by lazy { Requests.create(UserService::class.java) }

    //是否正在修改
    private var updateing = false

    /**
     *刷新返回数据
     */
    val locationBean: MutableLiveData<UpdateLocationBean> by lazy {
        MutableLiveData<UpdateLocationBean>()
    }

    val updateError: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /*更新显示的地区*/
    fun updateLocation() {
        // A second call while the flag is set sends no request and posts nothing.
        if (updateing) {
            return
        }
        updateing = true
        val observable = mUserService.updateShowLocation(EmptyForm())
        handleResponse(
            observable,
            makeSubscriber<UpdateLocationBean> {
                locationBean.value = it
            }.ifError {
                // Any kind of failure sets this flag, and no toast is shown here.
                updateError.value = true
            }.withFinalCall {
                updateing = false
            }
        )
    }

}
