/*
 * Backs the wish koi pool screen: it fetches pool info and two paged user lists, and polls for
 * refreshed pool info every 10 seconds until the pool reports itself closed. Each request writes
 * its result, error flag and completion flag into lazily created MutableLiveData fields for the
 * view to observe. Each list keeps its own paging offset. Timers go into one CompositeDisposable
 * that onCleared disposes.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.WishKoiResult
import com.veldalin.lingmeng.common.bean.beans.WishKoiUserInfo
import com.veldalin.lingmeng.common.bean.form.WishKoiForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 *@描述 锦鲤祈愿池
 *
 */
class WishKoiViewModel : BaseViewModel() {
    /**
     * Current polling subscription, kept so startTimeRefresh can cancel an earlier timer before
     * starting a new one.
     */
    private var mDisposable: Disposable? = null

    /**
     * Paging offset for the my-list request. A pull resets it to 0, and each successful page adds
     * its item count.
     */
    private var mMyListOffset = 0
    private var mMoreOffset = 0

    private val mCompositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * 许愿锦鲤
     */
    val wishKoiResult: MutableLiveData<WishKoiResult> by lazy {
        MutableLiveData<WishKoiResult>()
    }
    /**
     * 定时刷新锦鲤
     */
    val wishPartKoiResult: MutableLiveData<WishKoiResult> by lazy {
        MutableLiveData<WishKoiResult>()
    }
    /**
     * 可捞取的锦鲤列表
     */
    val wishKoiMoreResult: MutableLiveData<RootListLiveData<WishKoiUserInfo>> by lazy {
        MutableLiveData<RootListLiveData<WishKoiUserInfo>>()
    }
    /**
     *  我的捞取列表
     */
    val wishKoiUserResult: MutableLiveData<RootListLiveData<WishKoiUserInfo>> by lazy {
        MutableLiveData<RootListLiveData<WishKoiUserInfo>>()
    }
    /**
     * 最终状态
     */
    val finalStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * 我的请求加载错误页
     */
    val userResultErrorStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 可捞取锦鲤请求失败状态
     */
    val wishKoiListResultErrorStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 首页请求失败状态
     */
    val wishKoiResultErrorStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 隐藏伪banner
     */
    val hideWishBanner: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 下线状态，锦鲤轮询用
     */
    val offLineStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun queryWishPoolInfo() {
        Requests.create(LiveRoomService::class.java)
            .queryWishPoolInfo()
            .handleResponse(makeSubscriber<WishKoiResult> {
                // A "Closed" wishType sets offLineStatus, which blocks future polling in
                // startTimeRefresh and stops a running timer on its next tick.
                wishKoiResult.value = it
                it.wishingInfo?.let {
                    if (it.wishType == "Closed") {
                        offLineStatus.value = true
                    }
                }
            }.ifError {
                wishKoiResultErrorStatus.value = true
            }.withFinalCall {
                // Set on both success and error, so observers get one completion signal per
                // request.
                finalStatus.value = true
            })
    }

    fun queryMyList(isPull: Boolean) {
        if (isPull) {
            // A pull refresh restarts from the first page; a non-pull call continues from the
            // stored offset.
            mMyListOffset = 0
        }
        Requests.create(LiveRoomService::class.java)
            .queryMyList(WishKoiForm(mMyListOffset))
            .handleResponse(makeSubscriber<RootListLiveData<WishKoiUserInfo>> {
                // Advances by the items actually returned. For example, a pull that returns 20
                // items leaves the offset at 20, so the next non-pull call requests from 20. An
                // empty page leaves the offset unchanged.
                mMyListOffset += it.list.size
                // Records on the result whether this page came from a pull refresh or a follow-on
                // load.
                it.pull = isPull
                wishKoiUserResult.value = it
            }.ifError {
                userResultErrorStatus.value = true
            }.withFinalCall {
                finalStatus.value = true
            })
    }

    @Deprecated(message = "接口变更，不再锦鲤池首页调用")
    fun queryKoiMoreList(isPull: Boolean) {
        if (isPull) {
            mMoreOffset = 0
        }
        Requests.create(LiveRoomService::class.java)
            .queryKoiMoreList(WishKoiForm(mMoreOffset))
            .handleResponse(makeSubscriber<RootListLiveData<WishKoiUserInfo>> {
                mMoreOffset += it.list.size
                it.pull = isPull
                wishKoiMoreResult.value = it
            }.ifError {
                wishKoiListResultErrorStatus.value = true
            }.withFinalCall {
                finalStatus.value = true
            })
    }

    /**
     * Runs on each polling tick. Unlike the other requests, it sets no error or completion flag,
     * so a failed tick is silent.
     */
    private fun queryKoiFlushInfo() {
        Requests.create(LiveRoomService::class.java)
            .queryKoiFlushInfo()
            .handleResponse(
                makeSubscriber<WishKoiResult> {
                    wishPartKoiResult.value = it
                    it.wishingInfo?.let {
                        if (it.wishType == "Closed") {
                            offLineStatus.value = true
                        }
                    }
                }
            )
    }

    /**
     * 开启定时器
     */
    fun startTimeRefresh() {
        // Cancels any running timer first, so repeated calls never leave two polls running.
        mDisposable?.dispose()
        // Once the pool is known to be closed, no new timer is started.
        if (offLineStatus.value == true) {
            return
        }
        // The first tick fires after 10 seconds, not immediately. Ticks are delivered on the main
        // thread because they set LiveData values.
        mDisposable = Observable.interval(10, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Rechecked on every tick, so a poll result that reports "Closed" ends polling at
                // the following tick.
                if (offLineStatus.value == true) {
                    mDisposable?.dispose()
                    return@subscribe
                }
                queryKoiFlushInfo()
            }
        // Registered so that onCleared also stops the timer.
        mCompositeDisposable.add(mDisposable!!)
    }

    /**
     * 横幅5秒后消失
     */
    @Deprecated(message = "产品需求变更，暂时无用，谁知道啥时候又要了")
    fun startTimeHideBanner() {
        // One-shot timer: after 5 seconds it flags the banner as hidden.
        val time = Observable.timer(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                hideWishBanner.value = true
            }
        mCompositeDisposable.add(time)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every registered timer so none fires after the ViewModel is cleared.
        mCompositeDisposable.dispose()
    }
}
