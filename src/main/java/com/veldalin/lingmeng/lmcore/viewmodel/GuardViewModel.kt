/*
 * Drives a live room's guard panel: buying a guard, loading guard info with the first page of
 * guards, and paging through more guards. offset is shared state: guardInfo resets it and adds the
 * first page's size, and guardList sends it as the start and adds each page's size, so guardInfo
 * must run before guardList pages. List data goes to queryDataList, failures to queryError, and
 * finalState is set from both loads' final call. Values are set with setValue, so callbacks must
 * arrive on the main thread.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.GuardInfo
import com.veldalin.lingmeng.common.bean.beans.RoomUserInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.common.bean.form.MallBuyForm
import com.veldalin.lingmeng.common.bean.form.QueryGuardForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BusiConstant

class GuardViewModel : BaseViewModel(){

    /**
     * Number of guards already loaded, used as the paging start. For example, a first page of 20
     * and a second of 15 make the next request start at 35.
     */
    var offset: Int = 0

    val openState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val noEnoughBalance: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val queryDataList: MutableLiveData<RootListLiveData<RoomUserInfo>> by lazy { MutableLiveData<RootListLiveData<RoomUserInfo>>() }
    val queryError: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val finalState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val guardInfo by lazy { MutableLiveData<GuardInfo>() }


    fun clickEnsureBtn(programId: Int, guardId: Int){

        // On success, openState signals the purchase and two statistics events are reported; the
        // safe calls skip reporting when no IStatistics service is returned.
        val observableSubscriber = makeSubscriber<VoidResult> {
                    openState.value = true
                    LingMengService.getService(IStatistics::class.java)?.onCoreBehavior("守护")
                    LingMengService.getService(IStatistics::class.java)?.onExpend("守护","1","守护","30000.0",programId.toString())
                }
                .ifError {
                    // Only a ResponseError carrying the balance code sets noEnoughBalance; any
                    // other failure changes no LiveData.
                    if (it is ResponseError){
                        // business code 1001: balance not enough
                        if (it.busiCode == BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH){
                            noEnoughBalance.value = true
                        }
                    }
                }
        Requests.create(LiveRoomService::class.java).openGuard(MallBuyForm(guardId, programId))
                .handleResponse(observableSubscriber)
    }

    fun guardInfo(programId: Int){
        // Reset so that a reload pages from zero again.
        offset = 0
        val observable = Requests.create(LiveRoomService::class.java).guardInfo(LiveForm(programId))
        observable.handleResponse(makeSubscriber<GuardInfo> {
                    offset += it.guardList.size
                    guardInfo.value = it
                    // Built with true, while guardList pages set pull to false, so the flag
                    // separates the first load from later pages.
                    queryDataList.value = RootListLiveData<RoomUserInfo>(true, it.guardList, it.hasMore)
                }
                .ifError {
                    queryError.value = true
                }
                .withFinalCall {
                    finalState.value = true
                })
    }

    fun guardList(programId: Int){
        val observable = Requests.create(LiveRoomService::class.java).guardList(QueryGuardForm(programId, offset))
        observable.handleResponse(makeSubscriber<RootListLiveData<RoomUserInfo>> {
                    // Offset advances by the received count before publishing; an empty page
                    // leaves it unchanged.
                    offset += it.list.size
                    // Marks the response as a later page, in contrast to the true used for
                    // guardInfo's first page.
                    it.pull = false
                    queryDataList.value = it
                }
                .ifError {
                    queryError.value = true
                }
                .withFinalCall {
                    finalState.value = true
                })
    }
}
