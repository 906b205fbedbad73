/*
 * Fetches fans-group privilege data and lucky-welfare data from LiveRoomService and publishes them
 * through LiveData for the UI to observe. Each query builds a request observable and a subscriber
 * from makeSubscriber that writes the LiveData fields, then passes both to handleResponse. All
 * three queries share errorStatus and finalStatus, so those two fields do not show which call
 * failed or finished.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3LuckyInfo
import com.veldalin.lingmeng.common.bean.beans.FansPrivilegeInfo
import com.veldalin.lingmeng.common.bean.form.FansPrivilegeForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class NewFansExplainViewModel : BaseViewModel() {

    /**
     * Both queryGroupPrivilege and queryGroupPrivilegeV3 write this field, so observers see
     * whichever of the two responses is set last.
     */
    val result: MutableLiveData<FansPrivilegeInfo> by lazy { MutableLiveData<FansPrivilegeInfo>() }

    val luckyResult: MutableLiveData<FansGroupV3LuckyInfo> by lazy { MutableLiveData<FansGroupV3LuckyInfo>() }

    /**
     * All three queries write here: the server's busiMessage for a ResponseError, and an empty
     * string for any other failure.
     */
    val errorStatus: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * Each query sets this to true in its withFinalCall block, and nothing here sets it to false,
     * so observers can receive repeated true values.
     */
    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun queryGroupPrivilege(programId: Int) {
        val observable = Requests
                .create(LiveRoomService::class.java)
                .queryGroupPrivilege(FansPrivilegeForm(programId))
        val subscriber = makeSubscriber<FansPrivilegeInfo> { result.value = it }
                .ifError {
                    // Only a ResponseError carries a business message, but other errors still post
                    // a value so that observers are notified.
                    if (it is ResponseError) {
                        errorStatus.value = it.busiMessage
                    } else {
                        errorStatus.value = ""
                    }
                }
                .withFinalCall { finalStatus.value = true }
        handleResponse(observable, subscriber)
    }

    /**
     * 查询粉丝团特权数据（V3）
     */
    fun queryGroupPrivilegeV3(programId: Int) {
        val observable = Requests
                .create(LiveRoomService::class.java)
                .queryGroupPrivilegeV3(FansPrivilegeForm(programId))
        // This uses the same handling as queryGroupPrivilege, but it calls the V3 endpoint with
        // the same form.
        val subscriber = makeSubscriber<FansPrivilegeInfo> { result.value = it }
                .ifError {
                    if (it is ResponseError) {
                        errorStatus.value = it.busiMessage
                    } else {
                        errorStatus.value = ""
                    }
                }
                .withFinalCall { finalStatus.value = true }
        handleResponse(observable, subscriber)
    }

    /**
     * 查询幸运福利数据
     */
    fun queryLucky() {
        val observable = Requests
                .create(LiveRoomService::class.java)
                .queryLucky()
        // Lucky data goes to its own LiveData, while the error and final flags reuse the fields
        // shared with the privilege queries.
        val subscriber = makeSubscriber<FansGroupV3LuckyInfo> { luckyResult.value = it }
                .ifError {
                    if (it is ResponseError) {
                        errorStatus.value = it.busiMessage
                    } else {
                        errorStatus.value = ""
                    }
                }
                .withFinalCall { finalStatus.value = true }
        handleResponse(observable, subscriber)
    }
}
