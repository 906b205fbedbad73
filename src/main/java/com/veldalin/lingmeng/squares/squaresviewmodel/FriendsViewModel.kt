/*
 * Loads a friend configuration into result and runs a matching request whose outcome is shown no
 * earlier than three seconds after it starts. startMating pairs the network call with a
 * three-second main-thread timer. The two share mMateProgramId and mIsOverTime, so whichever
 * finishes last sets mateResult and finalStatus. mIsLoading blocks overlapping config loads, and
 * onCleared cancels the timer.
 */
package com.veldalin.lingmeng.squares.squaresviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.SquareFriendInfo
import com.veldalin.lingmeng.common.bean.beans.SquareFriendsInfo
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Random
import java.util.concurrent.TimeUnit

class FriendsViewModel : BaseViewModel() {

    val result: MutableLiveData<SquareFriendsInfo> by lazy { MutableLiveData<SquareFriendsInfo>() }
    val mateResult: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val showErrorDialog: MutableLiveData<ResponseError> by lazy { MutableLiveData<ResponseError>() }
    private val random by lazy { Random() }
    private var mDisposable: Disposable? = null
    /**
     * Only queryFriendConfig sets this, and startMating reads it, so a match cannot start while
     * the config load is running.
     */
    var mIsLoading = false
    /**
     * Becomes true when the timer fires before the response has stored an id; the response then
     * publishes directly.
     */
    private var mIsOverTime = false
    var mMateProgramId=0//如果这个不为0，说明已经找到了人匹配

    fun queryFriendConfig() {
        if (mIsLoading) {
            return
        }
        mIsLoading = true
        val observable = Requests.create(UserService::class.java)
                .queryFriendConfig()
        val subscriber = makeSubscriber<SquareFriendsInfo> {
            result.value = it
        }
                .ifError {
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    }
                }
                .withFinalCall {
                    finalStatus.value = true
                    // Cleared in the final callback so that a later call can load again.
                    mIsLoading = false
                }
        handleResponse(observable, subscriber)
    }

    fun startMating() {
        if(mIsLoading){
            return
        }
        // Both are reset so the new timer and response do not see state from a previous match.
        mMateProgramId=0
        mIsOverTime=false
        val observable = Requests.create(UserService::class.java)
                .startMating()
        val subscriber = makeSubscriber<SquareFriendInfo> {
            // The timer already fired: with a response at 5 s, the 3 s tick only set this flag, so
            // the id is published here.
            if(mIsOverTime){
                mateResult.value = it.anchorId
                mDisposable?.dispose()
                finalStatus.value = true
            }else{//没超时
                mMateProgramId=it.anchorId
            }
        }
                .ifError {
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    } else {
                        showErrorDialog.value = it
                    }
                    // Cancelling the timer keeps it from publishing after the error.
                    mDisposable?.dispose()
                    finalStatus.value = true
                }
                .withSpecifiedCodes(5400, BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH)
        handleResponse(observable, subscriber)

        // Cancels any timer left from an earlier startMating call.
        mDisposable?.dispose()
        mDisposable = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //在三秒的时候，如果请求已经结束，找到了mMatePrograme，则正常显示。
                    // 如果三秒时还没找到，就把状态置为超时。
                    if(!mIsOverTime&&mMateProgramId==0){
                        mIsOverTime=true
                    }else{
                        // Reached when the response stored a non-zero id first, for example at 1
                        // s, so that id is shown at the 3 s mark.
                        mDisposable?.dispose()
                        finalStatus.value=true
                        mateResult.value=mMateProgramId
                    }
                }, {
                    it.printStackTrace()
                })
    }

    fun stopCountDown() {
        mDisposable?.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here keeps the timer from writing LiveData after the ViewModel is cleared.
        stopCountDown()
    }

}
