/*
 * Loads the user-center detail, posts it to result and forwards the user id and levels to a
 * statistics service. errorStatus is set to false on success and to true on failure, and
 * finalStatus is set to true in the final block. cleanRedDot sends its request through whatEver
 * and exposes no LiveData.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.NewUserCenterInfo
import com.veldalin.lingmeng.common.bean.form.NewUserCenterForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.whatEver

class NewUserCenterViewModel : BaseViewModel() {

    val result by lazy {
        MutableLiveData<NewUserCenterInfo>()
    }
    val errorStatus by lazy {
        MutableLiveData<Boolean>()
    }
    val finalStatus by lazy {
        MutableLiveData<Boolean>()
    }


    fun queryUserDetail() {

        val observable = Requests.create(UserService::class.java).queryUserDetailInfoV2()
        val subscriber = makeSubscriber<NewUserCenterInfo> {
            result.value = it
            // Because errorStatus is reset on every success, an earlier failure does not leave it
            // stuck at true.
            errorStatus.value = false
            updateUserInfo(it)
        }.ifError {
            errorStatus.value = true
        }.withFinalCall {
            finalStatus.value = true
        }
        handleResponse(observable, subscriber)
    }

    fun cleanRedDot(code: String) {
        // TextUtils.isEmpty is true for both null and "", so no request is sent without a code.
        if (TextUtils.isEmpty(code)) {
            return
        }
        whatEver(Requests.create(UserService::class.java).cleanRedDot(NewUserCenterForm(code)))
    }

    private fun updateUserInfo(data: NewUserCenterInfo) {
        // The safe call skips reporting when getService returns null, and each id or level is sent
        // as its string form.
        LingMengService.getService(IStatistics::class.java)?.onSetUserInfo(
                data.baseInfo.userId.toString(),
                data.userLevelInfo.userLevel.toString(),
                data.royalLevelInfo.royalLevel.toString()
        )
    }

}
