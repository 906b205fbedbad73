/*
 * Loads paged flip-card history lists and submits comments on award records through
 * LiveRoomService, publishing each outcome to LiveData for observers. The two list loaders share
 * one offset: a pull resets it to 0, and each successful page advances it by the number of items
 * returned. List errors go to either the refresh flag or the load-more flag, depending on isPull.
 * All three request methods set finalStatus in their final callback. Comment submission is gated
 * by isRequesting, so only one comment request runs at a time.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.FlipCardHistoryItemInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.FlipCardForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class FlipCardsHistoryViewModel:BaseViewModel(){

    /**
     * Set only by commentAward and cleared in its final callback, so a repeat call made while a
     * comment request is pending is ignored.
     */
    private var isRequesting=false

    val historyResult: MutableLiveData<RootListLiveData<FlipCardHistoryItemInfo>> by lazy { MutableLiveData<RootListLiveData<FlipCardHistoryItemInfo>>() }

    val historyResultErrorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val loadMoreErrorStats:MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val commentSuccess: MutableLiveData<ArrayList<String>> by lazy { MutableLiveData<ArrayList<String>>() }

    /**
     * Paging cursor shared by notAward and turnHis, so paging one list and then the other without
     * a pull carries the first list's offset into the second.
     */
    private var offset=0


    /**
     *翻盘历史
     * @param programId Int
     */
    fun notAward(programId:Int,isPull:Boolean){
        if (isPull)
            offset=0
        val observable= Requests.create(LiveRoomService::class.java).notAward(FlipCardForm(offset,programId))
        observable.handleResponse(makeSubscriber<RootListLiveData<FlipCardHistoryItemInfo>>{
            // Lets observers tell a refreshed first page from an appended page.
            it.pull=isPull
            // For example, an offset of 20 with 10 items returned makes the next request start at
            // 30, while an empty page leaves the offset unchanged.
            offset += it.list.size
            historyResult.value=it
        }.ifError {
            if (isPull)
                historyResultErrorStatus.value=true
            else
                loadMoreErrorStats.value=true
        }.withFinalCall {
            finalStatus.value=true
        } )

    }



    fun turnHis(isPull: Boolean) {
        if (isPull)
            offset = 0
        // Unlike notAward, the form here carries only the offset and no programId.
        val observable = Requests.create(LiveRoomService::class.java).turnHis(FlipCardForm(offset))
        observable.handleResponse(makeSubscriber<RootListLiveData<FlipCardHistoryItemInfo>> {
            it.pull = isPull
            offset += it.list.size
            historyResult.value = it
        }.ifError {
            if (isPull)
                historyResultErrorStatus.value = true
            else
                loadMoreErrorStats.value = true
        }.withFinalCall {
            finalStatus.value = true
        })
    }


    fun commentAward(recordId:Int,commentType:String){
        if (isRequesting)
            return
        isRequesting=true
        val observable=Requests.create(LiveRoomService::class.java).commentAward(FlipCardForm(recordId =  recordId,type = commentType))
        observable.handleResponse(makeSubscriber<VoidResult> {
            // Posts the record id as a string together with the comment type, so observers can
            // update the matching item.
            commentSuccess.value= arrayListOf<String>("$recordId",commentType)

        } .ifError {
            // A ResponseError shows its server message, and any other failure shows a fixed
            // message.
            if (it is ResponseError)
                ToastUtils.show(it.busiMessage)
            else
                ToastUtils.show("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u8bbe\u7f6e")
        } .withFinalCall {
            isRequesting=false
            finalStatus.value=true
        } ) }

}
