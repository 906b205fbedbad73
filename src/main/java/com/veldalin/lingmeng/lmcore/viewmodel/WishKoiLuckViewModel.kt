/*
 * Loads a paged lucky-moment player ranking and an anchor lucky-moment record, each published
 * through its own LiveData. The player list keeps mMoreOffset as a running offset: a pull resets
 * it to zero, and each success advances it by the items received. Both queries set the shared
 * luckedListResultError and finalStatus, so observers of those cannot tell which request set them.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.WishKoiLuckAnchorInfo
import com.veldalin.lingmeng.common.bean.beans.WishKoiUserInfo
import com.veldalin.lingmeng.common.bean.form.WishKoiForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class WishKoiLuckViewModel : BaseViewModel() {
    /**
     * Sent as the offset of the next request and advanced only on success. For example, a pull
     * returning 20 items then a load-more returning 15 makes the next offset 35.
     */
    private var mMoreOffset = 0

    //锦鲤瞬间排行
    val luckedGamerResult: MutableLiveData<RootListLiveData<WishKoiUserInfo>> by lazy { MutableLiveData<RootListLiveData<WishKoiUserInfo>>() }

    //主播锦鲤瞬间
    val luckedAnchorResult: MutableLiveData<WishKoiLuckAnchorInfo> by lazy { MutableLiveData<WishKoiLuckAnchorInfo>() }

    val luckedListResultError: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    //获取结束状态
    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun queryKoiMoreList(isPull: Boolean) {
        if (isPull) {
            mMoreOffset = 0
        }
        val observable = Requests.create(LiveRoomService::class.java).queryKoiMoreList(WishKoiForm(mMoreOffset))
        val subscriber = makeSubscriber<RootListLiveData<WishKoiUserInfo>> {
            mMoreOffset += it.list.size
            // The isPull flag travels with the result so the observer can tell a refreshed first
            // page from an appended one.
            it.isPull = isPull
            luckedGamerResult.value = it
        }.ifError {
            luckedListResultError.value = true
        }.withFinalCall {
            finalStatus.value = true
        }
        handleResponse(observable, subscriber)
    }

    fun queryLuckyRankList() {
        val observable = Requests.create(LiveRoomService::class.java).luckyRank()
        val subscriber = makeSubscriber<WishKoiLuckAnchorInfo> {
            luckedAnchorResult.value = it
        }.ifError {
            luckedListResultError.value = true
        }.withFinalCall {
            finalStatus.value = true
        }
        handleResponse(observable, subscriber)
    }


}
