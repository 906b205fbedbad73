/*
 * Loads the current user's profile, level and balance and exposes each through LiveData for a
 * user-centre screen. queryUserDetailInfo publishes the profile, saves its bean count as the
 * balance, and forwards the user id and levels to the statistics service. getBalance subscribes to
 * the balance stream kept by BalanceUtils. It holds one subscription in balanceDisposable, which
 * is replaced on every call and released in onCleared. saveMonthCardClick reports the month-card
 * tap and, on success, tells the screen to hide its tag.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.NewUserDetailInfo
import com.veldalin.lingmeng.common.bean.beans.UserLevelType
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UserCenterViewModel : BaseViewModel() {

    val userInfo: MutableLiveData<NewUserDetailInfo> by lazy { MutableLiveData<NewUserDetailInfo>() }
    val queryState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val userLevel: MutableLiveData<UserLevelType> by lazy { MutableLiveData<UserLevelType>() }
    val balance: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }

    val finalCall: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val hideMonthTag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Holds the only live balance subscription. Disposing it before subscribing again stops
     * repeated getBalance calls from stacking listeners that would each post values.
     */
    private var balanceDisposable: Disposable? = null

    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    fun queryUserDetailInfo() {
        val observable = userService.queryUserDetailInfo(SessionForm())
        val subscriber =
            makeSubscriber<NewUserDetailInfo> {
                // The profile is set before queryState. An observer reacting to queryState being
                // true can therefore already read userInfo.
                userInfo.value = it
                BalanceUtils.saveBalance(it.beans)
                queryState.value = true
                updateUserInfo(it)
            }.ifError {
                queryState.value = false
            }.withFinalCall {
                finalCall.value = true
            }
        handleResponse(observable, subscriber)
    }

    fun queryUserLevelInfo() {
        val observable = userService.queryUserLevelInfo(SessionForm())
        val subscriber =
            makeSubscriber<UserLevelType> {
                userLevel.value = it
            }.ifError {
            }
        handleResponse(observable, subscriber)
    }

    fun getBalance() {
        balanceDisposable?.dispose()
        // If BalanceUtils returns no stream, nothing is subscribed, and the previous subscription
        // stays disposed from the line above.
        BalanceUtils.getBalance()?.let { flowable ->
            balanceDisposable = flowable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe({
                    // only publish the balance of the logged-in user
                    if (it.userId == SessionUtils.getUserId()) {
                        // postValue is required because this runs on an io thread, and setting
                        // value directly off the main thread throws.
                        balance.postValue(it.balance)
                    }
                }, {
                    it.printStackTrace()
                })
        }
    }

    fun saveMonthCardClick() {
        handleResponse(
            userService.saveMonthCardClick(),
            makeSubscriber<VoidResult> { hideMonthTag.value = true })
    }

    override fun onCleared() {
        super.onCleared()
        balanceDisposable?.dispose()
    }

    /**
     * 更新统计用户信息
     */
    private fun updateUserInfo(data: NewUserDetailInfo) {
        val service = LingMengService.getService(IStatistics::class.java)
        // If no statistics service is registered, the call is skipped. The id and both levels are
        // sent as strings.
        service?.onSetUserInfo(data.userId.toString(), data.userLevel.toString(), data.royalLevel.toString())
    }
}
