/*
 * Backs the store screens through LiveData fields only. Each query method builds a request from
 * userService and wraps success, error and final callbacks in makeSubscriber. It then hands the
 * result to handleResponse. Number-store results go through prepareData, which puts one shared
 * banner object in front of the item list. Gift-store calls report through refreshGiftDatas,
 * finalGiftState and the buy-gift fields. A separate RxJava interval drives a per-second countdown
 * into freeTime and refresh; countDown replaces any running timer, and onCleared disposes it.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.StoreBannerInfo
import com.veldalin.lingmeng.common.bean.beans.StoreInfo
import com.veldalin.lingmeng.common.bean.beans.StoreItemInfo
import com.veldalin.lingmeng.common.bean.beans.StoreMengGoodsInfo
import com.veldalin.lingmeng.common.bean.beans.StoreMengInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.StoreMengResultFrom
import com.veldalin.lingmeng.common.bean.form.StoreResultFrom
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class StoreViewModel : BaseViewModel() {

    /**
     * Holds the banner followed by the store items, as built by prepareData; an empty server list
     * gives an empty list with no banner.
     */
    val refreshDatas by lazy { MutableLiveData<ArrayList<Any>>() }
    val refreshDatasError by lazy { MutableLiveData<Boolean>() }
    /**
     * 刷新完成
     */
    val finalState by lazy { MutableLiveData<Boolean>() }
    /**
     * 查询商品详情
     */
    val queryGoodsDetail by lazy { MutableLiveData<StoreItemInfo>() }
    /**
     * 购买靓号
     */
    val buyGNSuccess by lazy { MutableLiveData<Boolean>() }

    val refreshGiftDatas by lazy { MutableLiveData<StoreMengInfo>() }
    val refreshGiftDatasError by lazy { MutableLiveData<Boolean>() }
    /**
     * 礼物页面刷新完成
     */
    val finalGiftState by lazy { MutableLiveData<Boolean>() }
    /**
     * 改变vip折扣通知状态
     */
    val changeNoticeState by lazy { MutableLiveData<Boolean>() }

    val buyGiftSuccess by lazy { MutableLiveData<Boolean>() }
    val buyGiftError by lazy { MutableLiveData<Int>() }

    /**
     * 引导动画的位置
     */
    val getGuideLocation by lazy { MutableLiveData<IntArray>() }
    /**
     * 倒计时刷新
     */
    val refresh by lazy { MutableLiveData<String>() }
    /**
     * 倒计时更新
     */
    val updateTime by lazy { MutableLiveData<Long>() }
    /**
     * 选中要购买的服务
     */
    val updateMoney by lazy { MutableLiveData<Long>() }
    /**
     * 点击靓号，口号
     */
    val showGoodsDialog by lazy { MutableLiveData<StoreMengGoodsInfo>() }
    /**
     * 免费开梦时长
     */
    val freeTime by lazy { MutableLiveData<Long>() }


    /**
     * One instance is reused for every refresh, so a URL set by an earlier response stays in place
     * when a later response leaves that URL empty.
     */
    private val bannerInfo = StoreBannerInfo()


    private val userService by lazy { Requests.create(UserService::class.java) }

    /**
     * The running countdown subscription, if any; it is disposed before a new countdown starts and
     * when the view model is cleared.
     */
    private var mDisPosible: Disposable? = null

    /**
     * Remaining seconds, decremented on the interval's thread once per tick.
     */
    private var mCurrentTime = 0L

    fun queryFirstData() {
        val observable = userService.queryStore()
        val subscriber = makeSubscriber<StoreInfo> {
            val datas = prepareData(it.numbers, it.masterNumHtml, it.prettyNumHtml)
            refreshDatas.value = datas
        }.ifError {
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
            } else {
                ToastUtils.show("网络出现了问题~")
            }
            refreshDatasError.value = true
        }.withFinalCall { finalState.value = true }
        observable.handleResponse(subscriber)
    }


    fun refreshGoodsList() {
        val observable = userService.queryStoreGoodsList()
        val subscriber = makeSubscriber<List<StoreItemInfo>> {
            // No banner URLs are passed here, so the banner keeps whatever URLs the last
            // queryFirstData response set.
            val datas = prepareData(it)
            refreshDatas.value = datas
        }.ifError {
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
            } else {
                ToastUtils.show("网络出现了问题~")
            }
            refreshDatasError.value = true
        }.withFinalCall { finalState.value = true }
        observable.handleResponse(subscriber)
    }


    /**
     * 查询商品详情
     */
    fun queryStoreGoodsDetail(prettyNum: Long) {
        val observable = userService.queryStoreGoodsDetail(StoreResultFrom(prettyNum))
        val subscriber = makeSubscriber<StoreItemInfo> {
            queryGoodsDetail.value = it
        }.ifError {
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
            } else {
                ToastUtils.show("网络出现了问题~")
            }
        }.withFinalCall {
            // This shares finalState with the list refreshes, so observers of that field also see
            // detail lookups finish; a failed lookup posts no error flag.
            finalState.value = true
        }.withSpecifiedCodes(501)
        observable.handleResponse(subscriber)

    }


    private fun prepareData(
        list: List<StoreItemInfo>,
        masterNumHtml: String? = "",
        prettyNumHtml: String? = ""
    ): ArrayList<Any> {
        // Example: a two-item list gives [bannerInfo, item1, item2]. The return inside this branch
        // leaves the function directly with that list.
        val datas = if (list.isNotEmpty()) {
            if (!TextUtils.isEmpty(masterNumHtml)) {
                bannerInfo.masterUrl = masterNumHtml!!
            }
            if (!TextUtils.isEmpty(prettyNumHtml)) {
                bannerInfo.prettyUrl = prettyNumHtml!!
            }
            return arrayListOf<Any>().apply {
                this.add(bannerInfo)
                this.addAll(list)
            }
        } else {
            arrayListOf<Any>()
        }

        return datas
    }

    /**
     * 获取萌商城信息
     */
    fun queryMengData(category: String? = null, updateMoney: Boolean = false, updateTime: Boolean = false) {
        val observable = userService.queryMengStore2(StoreMengResultFrom(category = category))
        val subscriber = makeSubscriber<StoreMengInfo> {
            // A null or empty category is reported as "All", so observers can tell the unfiltered
            // result from a filtered one.
            it.type = if (TextUtils.isEmpty(category)) "All" else category ?: ""
            it.isUpdateMoney = updateMoney
            it.isUpdateTime = updateTime
            refreshGiftDatas.value = it
        }.ifError {
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
            } else {
                ToastUtils.show("网络出现了问题~")
            }
            refreshGiftDatasError.value = true
        }.withFinalCall { finalGiftState.value = true }.withSpecifiedCodes(501)
        observable.handleResponse(subscriber)

    }

    /**
     * vip折扣变更
     */
    fun changeMengNoticeStatus(status: Boolean) {
        // The request form carries the flag as the string "True" or "False" rather than as a
        // boolean.
        val vipDisCountNotice = if (status) "True" else "False"
        val observable = userService.changeMengNotice(StoreMengResultFrom(status = vipDisCountNotice))
        val subscriber = makeSubscriber<VoidResult> {
            changeNoticeState.value = true
        }.ifError {
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
            } else {
                ToastUtils.show("网络出现了问题~")
            }
        }.withFinalCall { finalGiftState.value = true }.withSpecifiedCodes(501)
        observable.handleResponse(subscriber)

    }

    /**
     * 购买礼物
     */
    fun buyMengGift(mengId: String) {
        val observable = userService.buyMengGift(StoreMengResultFrom(cfgId = mengId))
        val subscriber = makeSubscriber<VoidResult> {
            buyGiftSuccess.value = true
        }.ifError {
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
                // Only server errors post a code, so observers of buyGiftError see nothing for
                // network failures.
                buyGiftError.value = it.busiCode
            } else {
                ToastUtils.show("网络出现了问题~")
            }
            // This chain has no final callback, so finalGiftState is set only on failure; success
            // is signalled by buyGiftSuccess alone.
            finalGiftState.value = true
        }.withSpecifiedCodes(501, 1801)
        observable.handleResponse(subscriber)

    }


    /**
     * 倒计时
     */
    fun countDown(seconds: Long) {
        mDisPosible?.dispose()
        // Zero or negative input reports time_out at once on the calling thread without starting a
        // timer.
        if (seconds <= 0) {
            refresh.value = "time_out"
            return
        }
        mCurrentTime = seconds
        // The interval emits immediately and then once per second off the main thread, which is
        // why the callback uses postValue. Example: seconds = 3 posts 3, 2 and 1, then on the
        // fourth tick posts time_out, disposes the timer and posts 0.
        mDisPosible = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribe {
                if (mCurrentTime <= 0) {
                    refresh.postValue("time_out")
                    stopCountDown()
                }
                freeTime.postValue(mCurrentTime--)
            }
    }

    fun stopCountDown() {
        mDisPosible?.dispose()
    }

    override fun onCleared() {
        // Disposing first keeps the interval from posting after the view model is gone.
        stopCountDown()
        super.onCleared()
    }

    fun buyNumberSuccess(pirce:Long){
        LingMengService.getService(IStatistics::class.java)?.let {
            // The reported amount is the price times 0.3, turned into a string; for a price of 100
            // that is "30.0".
            it.onExpend("靓号", "1", "商城", (pirce * 0.3).toString(), "")
        }
    }

}
