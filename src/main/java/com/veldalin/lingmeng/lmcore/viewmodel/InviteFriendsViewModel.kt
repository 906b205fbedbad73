/*
 * Fetches invite-friend data through UserService requests and publishes each outcome through
 * LiveData for observers. Each public method builds a request, attaches a subscriber whose success
 * branch fills its own LiveData, and passes both to handleResponse. All four methods share
 * errorStatus and finalStatus, so those two alone cannot tell an observer which call failed or
 * finished.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsAwardInfo
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsInfo
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsRecordInfo
import com.veldalin.lingmeng.common.bean.form.InviteFriendsForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class InviteFriendsViewModel:BaseViewModel() {

    /**
     * Created on first access and filled only by queryBoxInfo.
     */
    val result by lazy {
        MutableLiveData<InviteFriendsInfo>()
    }

    /**
     * Set to true by the error branch of every request here and never set back to false in this
     * class.
     */
    val errorStatus by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Set to true in each request's final callback, shared by all four methods.
     */
    val finalStatus by lazy {
        MutableLiveData<Boolean>()
    }

    val saveBoxInfo by lazy {
        MutableLiveData<InviteFriendsAwardInfo>()
    }

    val friendRecordResult by lazy {
        MutableLiveData<InviteFriendsRecordInfo>()
    }

    /**
     * Same type as friendRecordResult but filled only by queryAwardList, so observers pick the
     * list by which LiveData they watch.
     */
    val awardRecordResult by lazy {
        MutableLiveData<InviteFriendsRecordInfo>()
    }

    fun queryBoxInfo(source:String){
        // The caller's source string is wrapped in InviteFriendsForm as the request body.
        val request = Requests.create(UserService::class.java).boxInfo(InviteFriendsForm(source))
        val subscriber = makeSubscriber<InviteFriendsInfo> {
            result.value = it
        }.ifError {
            // A ResponseError skips the toast but still flags errorStatus.
            if (it !is ResponseError) {
                ToastUtils.show("网络异常，请重试~！")
            }
            errorStatus.value = true
        }.withFinalCall {
            finalStatus.value = true
        }
        request.handleResponse(subscriber)
    }

    /**
     * Takes no form, and on success publishes to saveBoxInfo instead of result.
     */
    fun saveBox(){
        val request = Requests.create(UserService::class.java).saveBoxAward()
        val subscriber = makeSubscriber<InviteFriendsAwardInfo> {
            saveBoxInfo.value = it
        }.ifError {
            if (it !is ResponseError) {
                ToastUtils.show("网络异常，请稍后重试~！")
            }
            errorStatus.value = true
        }.withFinalCall {
            finalStatus.value = true
        }
        request.handleResponse(subscriber)
    }

    fun queryFriendList(){
        val request = Requests.create(UserService::class.java).friendList()
        val subscriber = makeSubscriber<InviteFriendsRecordInfo> {
            friendRecordResult.value = it
        }.ifError {
            if (it !is ResponseError) {
                ToastUtils.show("网络异常，请重试~！")
            }
            errorStatus.value = true
        }.withFinalCall {
            finalStatus.value = true
        }
        request.handleResponse(subscriber)
    }

    fun queryAwardList(){
        val request = Requests.create(UserService::class.java).awardList()
        val subscriber = makeSubscriber<InviteFriendsRecordInfo> {
            awardRecordResult.value = it
        }.ifError {
            if (it !is ResponseError) {
                ToastUtils.show("网络异常，请重试~！")
            }
            errorStatus.value = true
        }.withFinalCall {
            finalStatus.value = true
        }
        request.handleResponse(subscriber)
    }

}
