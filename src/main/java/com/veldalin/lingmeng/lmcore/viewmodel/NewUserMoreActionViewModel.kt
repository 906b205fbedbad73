/*
 * Fetches the data for a room's more-actions popup and its share details, building each request
 * from a LiveForm carrying the programId. Each call publishes its response through its own
 * LiveData: result for the menu and shareResult for sharing.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.NewMenuBean
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class NewUserMoreActionViewModel : BaseViewModel() {

    /**更多操作弹窗*/
    val result = MutableLiveData<NewMenuBean>()

    val shareResult = MutableLiveData<ShareObject>()

    /**获取弹窗数据*/
    fun menuInfoV2(programId: Int) {
        handleResponse(Requests.create(LiveRoomService::class.java).menuInfoV2(LiveForm(programId = programId)),
            makeSubscriber {
                // Only the success block writes result, so a failed request leaves the previous
                // menu value in place.
                result.value = it
            }
        )
    }

    fun shareInfo(programId: Int) {
        handleResponse(
            Requests.create(LiveRoomService::class.java).shareInfo(LiveForm(programId = programId)),
            makeSubscriber {
                // The share object is tagged before posting, so observers receive it already keyed
                // to this room: programId 42 gives type "Room" and id "42".
                it.shareKeyType = "Room"
                it.shareKeyId = programId.toString()
                shareResult.value = it
            }
        )
    }
}
