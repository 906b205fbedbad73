/*
 * Loads the anchor's gift bag and submits item use through a lazily created LiveRoomService. Each
 * request is wrapped by handleResponse with a subscriber from makeSubscriber, whose callback
 * writes the response into a LiveData the view observes.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.AnchorBagGiftBean
import com.veldalin.lingmeng.common.bean.beans.UseStoreResult
import com.veldalin.lingmeng.common.bean.form.GoodsIdForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class AnchorBagViewModel : BaseViewModel() {

    /**
     * 背包数据
     */
    val bagData: MutableLiveData<List<AnchorBagGiftBean>> by lazy {
        MutableLiveData<List<AnchorBagGiftBean>>()
    }

    /**
     * 使用道具的结果
     */
    val useStoreResultData by lazy {
        MutableLiveData<UseStoreResult>()
    }
    private val liveRoomService by lazy {
        Requests.create(LiveRoomService::class.java)
    }


    fun getBag() {
        liveRoomService.storeList().handleResponse(makeSubscriber<List<AnchorBagGiftBean>> {
            // LiveData.setValue must run on the main thread, so this callback has to be delivered
            // there.
            bagData.value = it
        })
    }

    fun anchorUseStore(goodsId: Int) {
        liveRoomService.anchorUseStore(GoodsIdForm(goodsId)).handleResponse(makeSubscriber<UseStoreResult> {
            // Overwrites the returned goodsId with the id that was requested, so observers can tie
            // the result to that item.
            it.goodsId = goodsId
            useStoreResultData.value = it
        })
    }
}
