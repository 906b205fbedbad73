/*
 * timeToClose starts a one-shot RxJava timer that sets close to true after duration milliseconds.
 * onCleared disposes the timer so it cannot fire once the ViewModel is cleared.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 王者等级提升弹窗
 */
class RoyalLevelUpViewModel : BaseViewModel() {

    val close by lazy { MutableLiveData<Boolean>() }

    private var dispose: Disposable? = null

    override fun onCleared() {
        super.onCleared()
        dispose?.dispose()
    }

    fun timeToClose(duration: Long) {
        // The timer is observed on the main thread because LiveData.setValue must be called on the
        // main thread.
        dispose = Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
            override fun accept(t: Long) {
                close.value = true
            }

        })
    }


}
