/*
 * Loads a chat room's wish ranking one page at a time and reports the results, errors and request
 * completion through LiveData. queryWishList builds a WishRankForm from the current offset and a
 * rank type picked from the tab label, then sends it through UserService. A success moves offset
 * forward by the rows returned, a pull first resets offset to zero, and a failure sets either the
 * refresh or the load-more error flag.
 */
package com.veldalin.lingmeng.chat.viewmodels

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.WishRankInfo
import com.veldalin.lingmeng.common.bean.form.WishRankForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class WishCardViewModel : BaseViewModel() {
    //偏移量
    private var offset = 0
    val data: MutableLiveData<WishRankInfo> by lazy { MutableLiveData<WishRankInfo>() }
    val refreshErrorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val loadMoreErrorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Labels other than the listed ones leave rankType unassigned in this method.
     */
    fun queryWishList(type: String, isPull: Boolean, isOnGod: Boolean, chatRoomdId: Long) {
        if (isPull) {
            // A pull restarts paging from the first row.
            offset = 0
        }
        val form = WishRankForm()
        form.offset = offset
        form.chatRoomId = chatRoomdId
        if (isOnGod) {
            when (type) {
                "本月" -> {
                    form.rankType = "GodNowMonth"
                }
                "上月" -> form.rankType = "GodLastMonth"
            }
        } else {
            when (type) {
                "本周" -> form.rankType = "UserNowWeek"
                "本月" -> form.rankType = "UserNowMonth"
            }
        }

        val observable = Requests.create(UserService::class.java).queryChatWishRankList(form)
        val observer =
                makeSubscriber<WishRankInfo> {
                    // For example, offset 0 with 20 rows returned sends offset 20 on the next
                    // load-more.
                    offset += it.rankList.size
                    // Passes isPull along on the result to observers of data.
                    it.isPull = isPull
                    data.value = it
                }
                        .ifError {
                            // Only failures that are not ResponseError show the network toast.
                            if (it !is ResponseError)
                                ToastUtils.show("网络出现了问题~")
                            // isPull decides which error flag is set.
                            if (isPull) {
                                refreshErrorStatus.value = true
                            } else {
                                loadMoreErrorStatus.value = true
                            }
                        }
                        .withFinalCall {
                            finalStatus.value = true
                        }
        handleResponse(observable, observer)

    }
}
