/*
 * Fetches the login state from SessionUtils and publishes it to loginStateLiveData on the main
 * thread, with errors published as false. One subscription is kept in disposable; it is disposed
 * before each new fetch and again in onCleared. The other LiveData fields are only handed out
 * through getters, and nothing in this class writes to them.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.utils.SessionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class GuideLoginViewModel : BaseViewModel() {
    private var disposable: Disposable? = null
    var mFromFragment = false
    private val loginStateLiveData = MutableLiveData<Boolean>()


    private val showPhoneNumber = MutableLiveData<Boolean>()


    private val jumpToPhoneLogin = MutableLiveData<Boolean>()

    private val hideActivity = MutableLiveData<Boolean>()

    fun getHideActivity(): MutableLiveData<Boolean> {
        return hideActivity
    }

    fun getJumpToPhoneLogin(): MutableLiveData<Boolean> {
        return jumpToPhoneLogin
    }


    fun getLoginStateLiveData(): MutableLiveData<Boolean> {
        return loginStateLiveData
    }

    fun getShowPhoneNumber(): MutableLiveData<Boolean> {
        return showPhoneNumber
    }


    fun getLoginState() {
        // Drops any earlier subscription, so repeated calls don't stack up and only the latest
        // result is published.
        disposable?.dispose()
        // Results are moved to the main thread because LiveData's value setter must be called
        // there.
        disposable = SessionUtils.getLoginStateInLoginFragment().observeOn(AndroidSchedulers.mainThread()).subscribe({
            loginStateLiveData.value = it
        }, {
            it.printStackTrace()
            // A failed lookup is published as false, so observers can't tell it apart from a
            // logged-out result.
            loginStateLiveData.value = false
        })

    }

    override fun onCleared() {
        super.onCleared()
        // Ends the pending subscription so it can't outlive the view model.
        disposable?.dispose()
    }


}
