/*
 * Loads a program's fan feedback in pages and publishes each page and its outcome through LiveData
 * for a screen to observe. Both query methods send a FeedbackForm built from one shared offset
 * cursor and the program id, and they report through the same outputs. A pull resets the cursor to
 * zero. Each successful page moves the cursor forward by its item count. Errors are routed to the
 * pull or load-more flag, and the final-call action sets finalStatus.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FansFeedbackItemInfo
import com.veldalin.lingmeng.common.bean.form.FeedbackForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

/**
 * 名称: FansFeedbackViewModel
 * 描述: 粉丝意见反馈
 */
class FansFeedbackViewModel : BaseViewModel() {

    /**
     * Start position for the next page, shared by both queries, so switching query without a pull
     * continues from the other query's position.
     */
    private var offset = 0

    //全量列表,下拉刷新 上拉加载均可以使用
    val dataResult by lazy { MutableLiveData<RootListLiveData<FansFeedbackItemInfo>>() }

    val resultErrorStatus by lazy {
        MutableLiveData<Boolean>()
    }
    val loadMoreErrorStats by lazy {
        MutableLiveData<Boolean>()
    }
    val finalStatus by lazy { MutableLiveData<Boolean>() }


    /**
     * Pass isPull true to refresh from the start, or false to load the next page from the current
     * offset.
     */
    fun queryStock(isPull: Boolean, programId: Int) {
        if (isPull) {
            offset = 0
        }
        val obs = Requests.create(LiveRoomService::class.java).queryStock(FeedbackForm(offset, programId))

        val subscriber = makeSubscriber<RootListLiveData<FansFeedbackItemInfo>> {
            it.pull = isPull
            // Example: a pull returning 20 items sets offset to 20, so the next load-more requests
            // from 20; an empty page leaves offset unchanged.
            offset += it.list.size
            dataResult.value = it
        }.ifError(FunctionsAndActions.Consumer<Throwable> {
            // The toast is shown only for failures that are not ResponseError, but either error
            // flag is set for every failure.
            if (it !is ResponseError) {
                ToastUtils.show("网络出现了问题~")
            }
            if (isPull) {
                resultErrorStatus.value = true
            } else {
                loadMoreErrorStats.value = true
            }
        }).withFinalCall(FunctionsAndActions.Action {
            finalStatus.value = true
        })
        handleResponse(obs, subscriber)

    }

    /**
     * Same flow as queryStock, but sends the form to the queryFeedback endpoint.
     */
    fun queryFeedback(isPull: Boolean, programId: Int) {
        if (isPull) {
            offset = 0
        }
        val obs = Requests.create(LiveRoomService::class.java).queryFeedback(FeedbackForm(offset, programId))

        val subscriber = makeSubscriber<RootListLiveData<FansFeedbackItemInfo>> {
            it.pull = isPull
            offset += it.list.size
            dataResult.value = it
        }.ifError(FunctionsAndActions.Consumer<Throwable> {
            if (it !is ResponseError) {
                ToastUtils.show("网络出现了问题~")
            }
            if (isPull) {
                resultErrorStatus.value = true
            } else {
                loadMoreErrorStats.value = true
            }
        }).withFinalCall(FunctionsAndActions.Action {
            finalStatus.value = true
        })
        handleResponse(obs, subscriber)
    }

}
