/*
 * Loads help entries of a given type page by page, keeping an offset that counts the items
 * received so far. queryHelpData sends HelpForm(offset, type) through UserService. A successful
 * page is posted to data along with its pull flag. A failure sets refreshErrorStatus or
 * loadMoreErrorStatus, depending on whether the call was a refresh, and the block passed to
 * withFinalCall sets finalStatus.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.HelpInfo
import com.veldalin.lingmeng.common.bean.form.HelpForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class HelpViewModel : BaseViewModel() {

    private var offset = 0
    /**
     *刷新或者加载更多返回数据
     */
    val data: MutableLiveData<RootListLiveData<HelpInfo>> by lazy {
        MutableLiveData<RootListLiveData<HelpInfo>>()
    }

    /**
     * 刷新接口报错
     */
    val refreshErrorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 加载更多接口报错
     */
    val loadMoreErrorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 刷新或者加载更多之后触发
     */
    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun queryHelpData(isPull: Boolean, type: String) {
        if (isPull) {
            // A pull refresh restarts from the first item, while load-more reuses the offset built
            // up from earlier pages.
            offset = 0
        }
        val observable = Requests.create(UserService::class.java).queryHelp(HelpForm(offset, type))
        handleResponse(
            observable,
            makeSubscriber<RootListLiveData<HelpInfo>> {
                // The offset grows by the number of items received: a refresh that returns 10
                // items makes the next load-more ask from offset 10, and an empty page leaves the
                // offset unchanged.
                offset += it.list.size
                // Marks the result so that observers of data can tell a refresh from a load-more
                // page.
                it.pull = isPull
                data.value = it
            }.ifError {
                // Only errors that are not ResponseError get the network toast, but both kinds
                // still set the matching error flag below.
                if (it !is ResponseError)
                    ToastUtils.show("网络出现了问题~")
                if (isPull) {
                    refreshErrorStatus.value = true
                } else {
                    loadMoreErrorStatus.value = true
                }
            }.withFinalCall {
                finalStatus.value = true
            }
        )
    }

}
