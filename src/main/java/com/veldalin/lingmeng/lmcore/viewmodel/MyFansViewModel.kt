/*
 * Loads the user's fan-group page and pages through two lists, joined fan groups and fan sign-ins,
 * publishing each response into its own LiveData. queryMyFansGroup resets both offsets, then
 * advances each by the size of the list it received. The two load-more calls send their current
 * offset and advance it by the page returned, so they rely on a first load having set the offsets.
 * Each request sets finalStatus in its final call. A successful badge change reloads the whole
 * page, which resets paging.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.MyFansInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.BadgeResultFrom
import com.veldalin.lingmeng.common.bean.form.BaseListForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class MyFansViewModel : BaseViewModel() {

    /**
     * Each offset counts the items received so far and is sent as the start of the next page; only
     * queryMyFansGroup sets them back to zero.
     */
    var headOffset = 0//粉丝签到列表offset
    var offset = 0//粉丝团列表offset

    /**
     * Set by the first load and by the group-list load; sign-list failures go to
     * headMoreErrorStatus instead.
     */
    val errorStatus by lazy {
        MutableLiveData<Boolean>()
    }
    val finalStatus by lazy {
        MutableLiveData<Boolean>()
    }
    val headMoreErrorStatus by lazy {
        MutableLiveData<Boolean>()
    }
    val result by lazy {
        MutableLiveData<MyFansInfo>()
    }
    /**
     * These hold only the latest page, not an accumulated list, so any merging happens in the
     * observer.
     */
    val headMoreResult by lazy {
        MutableLiveData<MyFansInfo>()
    }
    val moreResult by lazy {
        MutableLiveData<MyFansInfo>()
    }

    //我的粉丝团
    fun queryMyFansGroup() {
        // Reset before the request so a reload pages from the start; e.g. a reply with 10 groups
        // and 3 sign-ins leaves offset 10 and headOffset 3.
        offset = 0
        headOffset = 0
        Requests.create(UserService::class.java).myFansGroup()
                .handleResponse(makeSubscriber<MyFansInfo> {
                    result.value = it
                    offset += (it.fansGroupList?.size ?: 0)
                    headOffset += (it.fansSignList?.size ?: 0)
                }.ifError {
                    // A ResponseError gets no toast here; only other failures show the generic
                    // network message.
                    if (it !is ResponseError) {
                        ToastUtils.show("网络异常，请稍后重试~！")
                    }
                    errorStatus.value = true
                }.withFinalCall {
                    finalStatus.value = true
                })
    }

    //已加入的粉丝团列表
    fun queryMyFansClubList() {
        // With offset 10, the next page is requested from 10, and a reply of 10 more groups moves
        // it to 20.
        Requests.create(UserService::class.java).joinedFansGroup(BaseListForm(offset))
                .handleResponse(makeSubscriber<MyFansInfo> {
                    moreResult.value = it
                    offset += (it.fansGroupList?.size ?: 0)
                }.ifError {
                    if (it !is ResponseError) {
                        ToastUtils.show("网络异常，请稍后重试~！")
                    }
                    errorStatus.value = true
                }.withFinalCall {
                    finalStatus.value = true
                })
    }

    //头部粉丝签到列表
    fun queryMyFansSignList() {
        Requests.create(UserService::class.java).myFansSign(BaseListForm(headOffset))
                .handleResponse(makeSubscriber<MyFansInfo> {
                    headMoreResult.value = it
                    headOffset += (it.fansSignList?.size ?: 0)
                }.ifError {
                    if (it !is ResponseError) {
                        ToastUtils.show("网络异常，请稍后重试~！")
                    }
                    // A separate flag lets the observer tell a failed sign-list page apart from a
                    // failed main load.
                    headMoreErrorStatus.value = true
                }.withFinalCall {
                    finalStatus.value = true
                })
    }

    //操作装备粉丝勋章
    fun operationUserFansBadge(programId: Int, status: Int) {
        // Status 0 equips the badge; any other value unequips it.
        if (status == 0) {
            Requests.create(UserService::class.java).equipUserFansBadge(BadgeResultFrom(programId = programId))
                    .handleResponse(makeSubscriber<VoidResult> {
                        // Reloading through queryMyFansGroup also resets both offsets to the new
                        // first page.
                        queryMyFansGroup()
                    }.ifError {
                        // Equip shows the server's busiMessage for business errors, while unequip
                        // shows nothing for them.
                        if (it is ResponseError) {
                            ToastUtils.show(it.busiMessage)
                        } else {
                            ToastUtils.show("网络出现了问题~")
                        }
                    }.withFinalCall {
                        finalStatus.value = true
                    })
        } else {
            Requests.create(UserService::class.java).unEquipUserFansBadge(BadgeResultFrom(programId = programId))
                    .handleResponse(makeSubscriber<VoidResult> {
                        queryMyFansGroup()
                    }.ifError {
                        if (it !is ResponseError) {
                            ToastUtils.show("网络异常，请稍后重试~！")
                        }
                    }.withFinalCall {
                        finalStatus.value = true
                    })
        }
    }

}
