/*
 * Backs the buried-treasure screens: each public method builds a LiveRoomService client through
 * Requests, sends one request, and uses handleResponse with a makeSubscriber callback to write the
 * decoded payload into its matching LiveData for observers. The methods share no state beyond
 * these holders and need no call order, except that receiveTopAward queries the top info again
 * after it succeeds.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureAwardInfo
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureGiftInfo
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureInfo
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureRecordInfo
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureTopInfo
import com.veldalin.lingmeng.common.bean.form.BuriedTreasureForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class BuriedTreasureViewModel : BaseViewModel() {

    /**
     * Published only after its gift list has been reordered; like every holder here, it is created
     * lazily on first access.
     */
    val result by lazy {
        MutableLiveData<BuriedTreasureInfo>()
    }

    val lottoResult by lazy {
        MutableLiveData<BuriedTreasureAwardInfo>()
    }

    val recordResult by lazy {
        MutableLiveData<ArrayList<BuriedTreasureRecordInfo>>()
    }

    val topResult by lazy {
        MutableLiveData<BuriedTreasureTopInfo>()
    }

    val awardsResult by lazy {
        MutableLiveData<ArrayList<BuriedTreasureGiftInfo>>()
    }

    /**
     * Receives failures of lotto only; the other requests here attach no error handler.
     */
    val lottoErrorResult by lazy { MutableLiveData<Throwable>() }

    fun queryBuriedTreasureInfo() {
        Requests.create(LiveRoomService::class.java)
                .queryBuriedTreasureInfo().handleResponse(this.makeSubscriber {
                    // Needs at least eight gifts; with fewer, the indexing throws, the catch only
                    // prints the trace, and result keeps its old value. Gifts past index 7 are
                    // dropped, so A,B,C,D,E,F,G,H becomes A,B,C,H,D,G,F,E.
                    try {
                        // Reorder the first eight gifts as 0,1,2,7,3,6,5,4
                        val list= arrayListOf<BuriedTreasureGiftInfo>()
                        list.add(it.giftList[0])
                        list.add(it.giftList[1])
                        list.add(it.giftList[2])
                        list.add(it.giftList[7])
                        list.add(it.giftList[3])
                        list.add(it.giftList[6])
                        list.add(it.giftList[5])
                        list.add(it.giftList[4])
                        it.giftList=list
                        result.value = it
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
    }

    /**
     * Success goes to lottoResult and errors to lottoErrorResult, so observers must watch both.
     */
    fun lotto(count: Int, programId: Int) {
        Requests.create(LiveRoomService::class.java)
                .lottoBuriedTreasure(BuriedTreasureForm(count, programId))
                .handleResponse(this.makeSubscriber<BuriedTreasureAwardInfo> {
                    lottoResult.value = it
                }.ifError {
                    lottoErrorResult.value = it
                })
    }

    fun queryBuriedTreasureRecordInfo() {
        Requests.create(LiveRoomService::class.java)
                .queryBuriedTreasureRecordInfo().handleResponse(this.makeSubscriber {
                    recordResult.value = it
                })
    }

    fun queryBuriedTreasureTopInfo() {
        Requests.create(LiveRoomService::class.java)
                .queryBuriedTreasureTopInfo().handleResponse(this.makeSubscriber {
                    topResult.value = it
                })
    }

    fun receiveTopAward() {
        Requests.create(LiveRoomService::class.java)
                .receiveTopAward().handleResponse(this.makeSubscriber {
                    awardsResult.value = it
                    // Runs after awardsResult is set, so topResult is updated after the claimed
                    // awards are published.
                    queryBuriedTreasureTopInfo()
                })
    }
}
