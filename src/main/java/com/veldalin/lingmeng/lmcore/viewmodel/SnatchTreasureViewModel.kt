/*
 * Loads snatch-treasure information and the user's own record list from the live-room service,
 * each into its own LiveData. The two queries are independent and can be called in any order; only
 * successful results are published, and neither call sets any error state in this class.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.SnatchTreasureInfo
import com.veldalin.lingmeng.common.bean.beans.SnatchTreasureRecordItems
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class SnatchTreasureViewModel : BaseViewModel() {
    val result: MutableLiveData<SnatchTreasureInfo> by lazy {
        MutableLiveData<SnatchTreasureInfo>()
    }

    /**
     * Holds the whole record list as returned; each new query replaces it rather than appending.
     */
    val recordResult: MutableLiveData<ArrayList<SnatchTreasureRecordItems>> by lazy {
        MutableLiveData<ArrayList<SnatchTreasureRecordItems>>()
    }

    fun querySnatchTreasureInfo() {
        handleResponse(
            Requests.create(LiveRoomService::class.java).querySnatchTreasureInfo(),
            makeSubscriber {
                result.value = it
            }
        )
    }

    fun querySnatchTreasureMyRecords() {
        handleResponse(
            Requests.create(LiveRoomService::class.java).querySnatchTreasureMyRecords(),
            makeSubscriber {
                recordResult.value = it
            }
        )

    }
}
