/*
 * Loads and updates a streamer's car factory through LiveRoomService and publishes each server
 * result into MutableLiveData fields for the UI to observe. Each public method builds a form,
 * sends the request through handleResponse with a makeSubscriber callback, and writes the response
 * into one or more of these fields. autoLevel is shared state across calls: carLevelUp reads it to
 * decide whether to post upgradeCard and when to stop, and the basic load, a reached target or any
 * upgrade error clears it. Balances from the basic load and from upgrades are also stored with
 * BalanceUtils.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.BeansResult
import com.veldalin.lingmeng.common.bean.beans.CarAutoSingleChoose
import com.veldalin.lingmeng.common.bean.beans.CarCard
import com.veldalin.lingmeng.common.bean.beans.CarExchangeResult
import com.veldalin.lingmeng.common.bean.beans.CarLevelUpResult
import com.veldalin.lingmeng.common.bean.beans.CarSingleCard
import com.veldalin.lingmeng.common.bean.beans.LuxuryCarFactoryBasic
import com.veldalin.lingmeng.common.bean.form.CarExchangeForm
import com.veldalin.lingmeng.common.bean.form.CarLevelUpForm
import com.veldalin.lingmeng.common.bean.form.ProgramIdForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ToastUtils

/**
 * 作用：主播爱卡工厂相关ViewModel
 */
class LuxuryCarFactoryViewModel : BaseViewModel() {
    /**
     * 基本数据
     */
    val basicData: MutableLiveData<LuxuryCarFactoryBasic> by lazy { MutableLiveData<LuxuryCarFactoryBasic>() }
    /**
     * 金币余额
     */
    val balanceValue: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }
    /**
     * 升级结果
     */
    val carLevelUpData: MutableLiveData<CarLevelUpResult> by lazy { MutableLiveData<CarLevelUpResult>() }
    /**
     * 兑换结果
     */
    val carExchangeResult: MutableLiveData<CarExchangeResult> by lazy { MutableLiveData<CarExchangeResult>() }
    /**
     * 一键开车数据
     */
    val carAutoData: MutableLiveData<ArrayList<CarAutoSingleChoose>> by lazy { MutableLiveData<ArrayList<CarAutoSingleChoose>>() }
    /**
     * 一键开车设置的等级
     */
    val autoLevel: MutableLiveData<CarAutoSingleChoose> by lazy { MutableLiveData<CarAutoSingleChoose>() }
    /**
     * 操作错误
     */
    val upgradeError: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * 弹幕信息
     */
    val barrages: MutableLiveData<List<String>> by lazy { MutableLiveData<List<String>>() }
    /**
     * 卡列表数据
     */
    val cardList: MutableLiveData<List<CarSingleCard>> by lazy { MutableLiveData<List<CarSingleCard>>() }
    /**
     * 升级时消耗的卡
     */
    val upgradeCard: MutableLiveData<CarCard> by lazy { MutableLiveData<CarCard>() }
    /**
     * 不够金币产生
     */
    val notEnoughBalance: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }
    /**
     * 是否是最高级
     */
    val topLevel: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * 抽卡最终结果
     */
    val exchangeFinal: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * 是否显示一键开车按钮
     */
    val autoState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * 主播爱卡工厂基本数据*/
    fun carFactoryBasic(programId: Int) {
        // Clearing autoLevel before the request means a fresh basic load drops any auto-upgrade
        // target from earlier, even if the request later fails.
        autoLevel.value = null
        handleResponse(
            Requests.create(LiveRoomService::class.java).carFactoryBasic(ProgramIdForm(programId)),
            makeSubscriber<LuxuryCarFactoryBasic> {
                barrages.value = it.exchangeRecord
                basicData.value = it
                topLevel.value = it.isTopLevel
                autoState.value = it.showAuto
                // The balance in the basic result is persisted, but balanceValue is not updated
                // here.
                BalanceUtils.saveBalance(it.beans)
            }
        )
    }

    /**
     * 刷新余额
     */
    fun refreshBalanceLabelIfNeed() {
        handleResponse(
            Requests.create(LiveRoomService::class.java).getUserCoin(SessionForm()),
            makeSubscriber<BeansResult> {
                // Unlike the basic and upgrade paths, this only posts the value and does not save
                // it with BalanceUtils.
                balanceValue.value = it.beans
            }
        )
    }

    /**
     * 升级卡*/
    fun carLevelUp(programId: Int, mode: String = BusiConstant.isFalse) {
        // mode defaults to BusiConstant.isFalse and is sent unchanged in CarLevelUpForm.
        handleResponse(
            Requests.create(LiveRoomService::class.java).carLevelUp(CarLevelUpForm(programId, mode)),
            makeSubscriber<CarLevelUpResult> {
                carLevelUpData.value = it
                BalanceUtils.saveBalance(it.beans)
                // upgradeCard is posted only when no auto target is set, so the consumed card is
                // not shown on each step of an auto run.
                if (autoLevel.value == null)
                    upgradeCard.value = it.myLevelUpCard

                // The target is cleared once the car reaches it. For example, with a target level
                // of 5, a result with myCarLevel 5 or higher clears autoLevel, and 4 keeps it. A
                // target whose level is null is never cleared here.
                if (autoLevel.value?.level != null && it.myCarLevel >= (autoLevel.value?.level ?: 0))
                    autoLevel.value = null

                topLevel.value = it.isTopLevel
            }.ifError { e ->
                // 释放掉一键开车
                if (e is ResponseError) {
                    // Only the two codes also passed to withSpecifiedCodes are branched on; other
                    // errors skip straight to the reset below.
                    when (e.busiCode) {
                        BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> {
                            try {
                                // busiMessage is parsed as the amount. A non-numeric message
                                // throws, which is caught and printed, so notEnoughBalance is not
                                // posted but the reset below still runs.
                                notEnoughBalance.value = e.busiMessage.toLong()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        501 -> {
                            ToastUtils.show(e.message)
                        }
                    }
                }
                // Any error ends an auto run and raises upgradeError, whatever the code.
                autoLevel.value = null
                upgradeError.value = true
            }.withSpecifiedCodes(BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH, 501)
        )
    }

    /**
     * 兑换卡*/
    fun carExchange(programId: Int, level: Int) {
        // exchangeFinal is posted from withFinalCall, not from the success block, so it does not
        // depend on carExchangeResult being set.
        handleResponse(
            Requests.create(LiveRoomService::class.java).carExchange(CarExchangeForm(programId, level)),
            makeSubscriber<CarExchangeResult> {
                carExchangeResult.value = it
                barrages.value = it.exchangeRecord
                // topLevel is reset to null rather than read from the exchange result, so
                // observers see no top-level state until the next basic load or upgrade.
                topLevel.value = null
            }.withFinalCall { exchangeFinal.value = true }
        )
    }

    /**
     * 获取一键开车列表*/
    fun getCarAutoData(programId: Int) {
        handleResponse(
            Requests.create(LiveRoomService::class.java).carAutoUpgradeData(ProgramIdForm(programId)),
            makeSubscriber<ArrayList<CarAutoSingleChoose>> {
                carAutoData.value = it
            }
        )
    }

    /**
     * Fetches the program's card list and posts it to cardList as received, with no error handling
     * beyond the defaults of makeSubscriber.
     */
    fun getCarCardList(programId: Int) {
        handleResponse(
            Requests.create(LiveRoomService::class.java).cardList(ProgramIdForm(programId)),
            makeSubscriber<ArrayList<CarSingleCard>> {
                cardList.value = it
            }
        )
    }
}
