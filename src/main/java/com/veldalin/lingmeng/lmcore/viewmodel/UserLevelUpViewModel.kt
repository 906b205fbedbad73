/*
 * Drives an auto-closing level-up view: timeToClose starts a one-shot timer that posts true to
 * close on the main thread after duration milliseconds, while levelUp carries the upgrade event to
 * show.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.UserUpgradeEvent
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class UserLevelUpViewModel : BaseViewModel() {

    val close: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val levelUp: MutableLiveData<UserUpgradeEvent> by lazy { MutableLiveData<UserUpgradeEvent>() }
    private var dispose: Disposable? = null

    fun timeToClose(duration: Long) {
        dispose = Observable.timer(duration, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                close.value = true
            }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a pending timer so close is not posted after the ViewModel is gone; the ?. covers
        // timeToClose never having been called.
        dispose?.dispose()
    }
}
