/*
 * Drives the player screen's timed UI state from RxJava timers into LiveData: a per-second
 * countdown on the private-message experience data, and a guide bar shown and then hidden on a
 * fixed schedule. Each timer has its own Disposable, which a restart disposes first, and onCleared
 * disposes both.
 */
package com.veldalin.lingmeng.common.viewModel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.ExperienceSms
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class BasePlayerViewModel : BaseViewModel() {
    private var mPrivateExperienceDisposable: Disposable? = null//专属私信体验的课计时
    var programId: Int = 0

    val mExperienceSmsData by lazy {
        MutableLiveData<ExperienceSms?>()
    }
    val mOneYuanEnable by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * 专属私信体验课
     */
    fun privateExperienceCountDown() {
        // Without experience data the method returns before disposing, so any running countdown
        // keeps going.
        val experienceSms = mExperienceSmsData.value ?: return
        val leftCnt = experienceSms.leftCnt
        // Disposing first keeps repeated calls from running two timers that post to the same
        // object.
        mPrivateExperienceDisposable?.dispose()
        // 没有剩余次数时不再倒计时
        val second = if (leftCnt <= 0) 0L else experienceSms.countDown
        mPrivateExperienceDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .take(second + 1L)
                .subscribe({
                    // The same ExperienceSms instance is mutated and re-posted; postValue is
                    // needed because interval emits off the main thread.
                    experienceSms.countDown = Math.max(0L, second - (it + 1L))
                    mExperienceSmsData.postValue(experienceSms)
                }, {
                }, {
                    experienceSms.countDown = 0L
                    mExperienceSmsData.postValue(experienceSms)
                })

    }

    /**
     * 底部灰色带专属私信预览课的条
     */
    val privateInviteData by lazy { MutableLiveData<Boolean?>() }
    private var mPrivateGuideDisposable: Disposable? = null
    /**
     * Stops any pending show or hide and hides the bar at once.
     */
    fun cancelPrivateExperienceDisposable() {
        mPrivateGuideDisposable?.dispose()
        privateInviteData.postValue(false)
    }

    fun showPrivateExperienceView() {
        mPrivateGuideDisposable?.dispose()
        // Disposing the outer subscription also cancels this inner timer through setDisposable.
        val ob1 = Observable.create<Boolean> { e ->
            e.setDisposable(Observable.timer(GUIDE_PRIVATE_SPEAK, TimeUnit.SECONDS)
                    .subscribe {
                        e.onNext(true)
                        e.onComplete()
                    })
        }
        val ob2 = Observable.create<Boolean> { e ->
            e.setDisposable(Observable.timer(HIDE_GUIDE_SPEAK, TimeUnit.SECONDS)
                    .subscribe {
                        e.onNext(false)
                        e.onComplete()
                    })
        }
        // concat subscribes to ob2 only after ob1 completes, so the bar shows at 20 s and hides at
        // 25 s.
        mPrivateGuideDisposable = Observable.concat(ob1, ob2).subscribe({
            privateInviteData.postValue(it)
        }, {
            it.printStackTrace()
        })
    }

    val mShowOneYuan by lazy { MutableLiveData<Boolean>() }

    /**
     * 显示守护引导
     */

    val showGuardDialog by lazy { MutableLiveData<Boolean?>() }

    override fun onCleared() {
        super.onCleared()
        mPrivateExperienceDisposable?.dispose()
        mPrivateGuideDisposable?.dispose()
    }

    companion object {
        /**留存加在祖先布局里的dialog****/
        const val guideToSpeakDelay = 10L//留存引导发言
        const val dialogGuideToFollowDelay = 75L//留存引导加守护团

        const val MESSAGE_FANS_JOIN_DELAY = 60L//留存加入粉丝团公告
        const val messageGuideToFollowDelay = 15L//留存15s引导加守护团公告

        const val GUIDE_PRIVATE_SPEAK = 20L//20s提示发言
        const val HIDE_GUIDE_SPEAK = 5L//5s后隐藏提示
    }
}
