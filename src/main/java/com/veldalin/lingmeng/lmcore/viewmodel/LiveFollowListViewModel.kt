/*
 * Pages through followed anchors who are live, keeping offset between calls. A pull resets offset
 * to 0. Each answer moves offset on by the number of items it holds and is marked with isPull, so
 * the list can tell a refresh from a load-more. finalState is set at each request's final call, so
 * the list can end its loading state.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.LiveFollowListData
import com.veldalin.lingmeng.common.bean.form.LiveFollowForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.ProgramService
import com.veldalin.lingmeng.common.suger.handleResponse

/**
 * 直播间侧边栏：正在直播的关注主播，分页加载
 */
class LiveFollowListViewModel : BaseViewModel() {

    /** 分页的位置：下拉时从 0 开始，每页加上返回的条数 */
    private var offset: Int = 0

    /**
     * Each value is one page, with isPull telling whether to replace the list or add to it.
     */
    val queryDataList by lazy { MutableLiveData<LiveFollowListData>() }
    val finalState by lazy { MutableLiveData<Boolean>() }

    fun requestFollowLivingList(programId: Int, isPull: Boolean) {
        if (isPull) {
            offset = 0
        }
        Requests.create(ProgramService::class.java).followLivingList(LiveFollowForm(offset, programId))
                .handleResponse(makeSubscriber<LiveFollowListData> {
                    // For example, a first page of 20 items sets offset to 20, so the next load
                    // asks from 20; a failed request leaves offset where it was.
                    offset += it.list.size
                    it.isPull = isPull
                    queryDataList.value = it
                }.withFinalCall {
                    finalState.value = true
                })
    }
}
