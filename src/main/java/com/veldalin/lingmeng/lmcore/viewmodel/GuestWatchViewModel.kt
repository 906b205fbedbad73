/*
 * Pages through the VIP viewers of a PK, 20 at a time, and publishes each page marked with whether
 * it came from a pull. Callers set programId and pkId before calling query, because both go into
 * the PkVipViewerForm together with the current offset. A failure raises either the refresh or the
 * load-more error flag, depending on the kind of request.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.GuestWatchItemInfo
import com.veldalin.lingmeng.common.bean.form.PkVipViewerForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class GuestWatchViewModel : BaseViewModel() {
    val result: MutableLiveData<RootListLiveData<GuestWatchItemInfo>> by lazy {
        MutableLiveData<RootListLiveData<GuestWatchItemInfo>>()
    }

    /**
     * 刷新失败状态
     */
    val refreshErrorStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * 加载失败状态
     */
    val loadMoreErrorStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 最终状态
     */
    val finalStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    private var offset = 0

    var pkId = ""

    var programId = ""

    var tabType = ""

    fun query(isPull: Boolean) {

        // A pull restarts paging from the first item, while a load-more keeps the offset built up
        // by earlier pages.
        if (isPull)
            offset = 0

        val observable = Requests.create(LiveRoomService::class.java).queryPkVipViewer(PkVipViewerForm(programId, pkId, offset, 20))
        val subscriber = makeSubscriber<RootListLiveData<GuestWatchItemInfo>> {
            // offset advances by the number of items actually returned: two full pages give 40,
            // and a short last page adds only its own size.
            offset += it.list.size
            // postValue, unlike the value setter used for the flags, may be called off the main
            // thread; pull is stamped on the page so observers can tell a reload from an appended
            // page.
            result.postValue(it.apply { pull = isPull })
        }.ifError {
            // Only failures that are not a ResponseError get the network toast; business errors
            // raise just the status flag.
            if (it !is ResponseError) ToastUtils.show("网络出现了问题~")
            if (isPull) {
                refreshErrorStatus.value = true
            } else {
                loadMoreErrorStatus.value = true
            }
        }.withFinalCall {
            finalStatus.value = true
        }
        handleResponse(observable, subscriber)
    }


}
