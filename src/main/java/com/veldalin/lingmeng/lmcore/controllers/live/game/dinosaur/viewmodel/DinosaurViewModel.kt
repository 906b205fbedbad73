/*
 * Drives the dinosaur egg-hitting screen by fetching its base info, submitting egg hits and
 * tracking the user's bean balance. It exposes the results as LiveData fields for the UI to
 * observe. Each request goes through handleResponse with a subscriber from makeSubscriber, whose
 * success block fills the LiveData fields on the main thread. Plain fields (bwlProcessInfo,
 * rankingUrl, ruleUrl) hold the latest values for direct reads. Two long-lived subscriptions, the
 * balance listener and the banner timer, are kept as disposables: a new call replaces the old one,
 * and onCleared releases both.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.BeansResult
import com.veldalin.lingmeng.common.bean.beans.BwlProcessInfo
import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaProgramInfo
import com.veldalin.lingmeng.common.bean.beans.EggBaseBean
import com.veldalin.lingmeng.common.bean.beans.EggHit
import com.veldalin.lingmeng.common.bean.beans.EggHitSumResultSerial
import com.veldalin.lingmeng.common.bean.beans.EggTicket
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.form.EggResultForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.service.DinosaurEggService
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit

class DinosaurViewModel : BaseViewModel() {

    /*
    砸蛋的结果
     */
    val eggResult: MutableLiveData<EggHitSumResultSerial> by lazy {
        MutableLiveData<EggHitSumResultSerial>()
    }

    /*
      是否快速开始
     */
    val quickStart: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    //余额不足
    val notEnoughBalance: MutableLiveData<NotEnoughBalanceBean> by lazy {
        MutableLiveData<NotEnoughBalanceBean>()
    }

    //错误 弹框
    val dialogError: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    //余额
    val balanceValue: MutableLiveData<Long> by lazy {
        MutableLiveData<Long>()
    }

    //彩蛋
    val eggTickets: MutableLiveData<List<EggTicket>> by lazy {
        MutableLiveData<List<EggTicket>>()
    }

    //挖蛋的蛋，用来做界面显示的
    val eggCountList: MutableLiveData<List<EggHit>> by lazy {
        MutableLiveData<List<EggHit>>()
    }

    //砸中挖蛋的弹幕
    val eggBarrages: MutableLiveData<List<String>> by lazy { MutableLiveData<List<String>>() }

    //控制重复点击
    val clickFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 余额
     */
    val balance_2: MutableLiveData<Long> by lazy {
        // Fed only by getBalance's broadcast listener, unlike balanceValue, which comes from
        // request results.
        MutableLiveData<Long>()
    }


    /**
     * Written both by base info and by hits of the two BWL egg types. bwlProcessInfo2 is only
     * updated from base info, so the two can differ after a hit.
     */
    var bwlProcessInfo: BwlProcessInfo? = null

    val bwlProcessInfo2: MutableLiveData<BwlProcessInfo> by lazy {
        MutableLiveData<BwlProcessInfo>()
    }

    /**
     * Empty until getDinosaurEggBaseInfo or configData has run.
     */
    var rankingUrl: String = ""
    var ruleUrl: String = ""

    /**
     * balanceValue and eggTickets are set before eggResult, so an observer of eggResult can
     * already read the new balance and ticket list.
     */
    fun luckyDinosaurEgg(erf: EggResultForm) {
        val request = Requests.create(DinosaurEggService::class.java).hitEgg(erf)
        val success = makeSubscriber<EggHitSumResultSerial> {
            // Only these two egg types update the progress; other egg types keep the last progress
            // value.
            if (erf.eggType == "EggBWL" || erf.eggType == "EggSuperBWL") {
                bwlProcessInfo = it.bwlProcessInfo
            }

            balanceValue.value = it.beans
            eggTickets.value = it.ticketList
            // Stores the balance through BalanceUtils, which refreshBalanceLabelIfNeed does not
            // do.
            BalanceUtils.saveBalance(it.beans)
            eggResult.value = it
        }.ifError {
            // Any failure sets quickStart to true, whatever the error type.
            this.quickStart.value = true
            if (it is ResponseError) {
                when (it.busiCode) {
                    // 余额不足
                    BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> {
                        // The business message is parsed with toLong, so for this code it must
                        // hold only digits. A null eggType is passed on as "".
                        this.notEnoughBalance.value = NotEnoughBalanceBean(
                            erf.eggType ?: "",
                            erf.count,
                            it.busiMessage.toLong()
                        )
                    }
                    else -> {
                        ToastUtils.show("砸蛋失败，再砸一次试试吧")
                    }
                }
            } else {
                // dialogError is raised only for errors that are not ResponseError.
                this.dialogError.value = true
                ToastUtils.show("砸蛋失败，再砸一次试试吧")
            }
        }.withSpecifiedCodes(BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH)
        handleResponse(request, success)
    }

    /**
     * Only updates balanceValue; eggResult, tickets and BalanceUtils are left unchanged.
     */
    fun refreshBalanceLabelIfNeed() {
        val observable = Requests.create(LiveRoomService::class.java).getUserCoin(SessionForm())
        handleResponse(
            observable,
            makeSubscriber<BeansResult> {
                balanceValue.value = it.beans
            }
        )
    }

    /**
     * The success block runs the same steps as configData on the fetched bean.
     */
    fun getDinosaurEggBaseInfo() {
        val request = Requests.create(DinosaurEggService::class.java)
            .getEggBaseInfo(EggResultForm(null, null, null, ""))
        val success = makeSubscriber<EggBaseBean> {
            bwlProcessInfo = it.bwlProcessInfo
            bwlProcessInfo2.value = it.bwlProcessInfo

            balanceValue.value = it.beans
            eggTickets.value = it.ticketList
            eggBarrages.value = it.barrageList
            rankingUrl = it.rankingUrl
            ruleUrl = it.ruleUrl
            Flowable.just(it.countList)
                .subscribeOn(Schedulers.computation())
                .map {
                    // Sorts the list in place, largest countValue first, and treats a null entry
                    // or value as 0. For example, counts 3, null, 7 become 7, 3, null.
                    Collections.sort(it) { l, r -> (r?.countValue ?: 0) - (l?.countValue ?: 0) }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    eggCountList.postValue(it)
                }, {
                    it.printStackTrace()
                })
        }
        handleResponse(request, success)
    }

    /**
     * Applies an EggBaseBean obtained elsewhere, with the same field updates and sort as a fetched
     * one.
     */
    fun configData(it: EggBaseBean) {
        bwlProcessInfo = it.bwlProcessInfo
        bwlProcessInfo2.value = it.bwlProcessInfo

        balanceValue.value = it.beans
        eggTickets.value = it.ticketList
        eggBarrages.value = it.barrageList
        rankingUrl = it.rankingUrl
        ruleUrl = it.ruleUrl
        Flowable.just(it.countList)
            .subscribeOn(Schedulers.computation())
            .map {
                Collections.sort(it) { l, r -> (r?.countValue ?: 0) - (l?.countValue ?: 0) }
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                eggCountList.postValue(it)
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 这里需要监听余额的广播切在io线程同步
     */
    private var balanceDisposable: Disposable? = null

    /**
     * 监听余额变化，只推送当前用户的余额
     */
    fun getBalance() {
        // Disposes any earlier listener so repeated calls do not stack subscriptions.
        if (balanceDisposable != null) {
            balanceDisposable?.dispose()
        }
        // If BalanceUtils has no stream, no new listener is made.
        BalanceUtils.balance?.let {
            balanceDisposable =
                it.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({
                        // The broadcast may carry other users' balances, so only the session
                        // user's is kept.
                        if (it.userId == SessionUtils.userId) {
                            // postValue is used because this runs on an io thread, where
                            // LiveData's setValue is not allowed.
                            balance_2.postValue(it.balance)
                        }
                    }, {
                        it.printStackTrace()
                    })
        }
    }

    private var mSecretAreaBannerDisposable: Disposable? = null
    val showSecretAreaBanner: MutableLiveData<DinosaurSecretAreaProgramInfo> by lazy {
        MutableLiveData<DinosaurSecretAreaProgramInfo>()
    }

    /**
     * Shows the banner at once and hides it 5 seconds later by flipping isShow on the same info
     * object. Calling again cancels the pending hide. For example, calls at 0 s and 3 s give a
     * single hide at 8 s, for the second info.
     */
    fun showSecretAreaBanner(info: DinosaurSecretAreaProgramInfo) {
        if (mSecretAreaBannerDisposable != null) {
            mSecretAreaBannerDisposable?.dispose()
        }
        // A timer of 0 seconds emits right away, giving a stream on which the show and delayed
        // hide can be chained.
        mSecretAreaBannerDisposable = Observable.timer(0, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                info.isShow = true
                showSecretAreaBanner.value = info
            }
            .delay(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                info.isShow = false
                showSecretAreaBanner.value = info
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Stops the balance listener and any pending banner hide when the ViewModel goes away.
     */
    override fun onCleared() {
        super.onCleared()
        balanceDisposable?.dispose()
        mSecretAreaBannerDisposable?.dispose()
    }

}
