/*
 * Loads month-card info and sends welfare-claim and card-purchase requests, publishing outcomes
 * through LiveData fields for observers. Each request takes an observable from UserService and
 * builds a subscriber with makeSubscriber and its ifError, withFinalCall or withSpecifiedCodes
 * chain. It then hands both to handleResponse. A successful claim or purchase calls queryMCPage so
 * that result is refreshed. A purchase also reports statistics and posts a gift-refresh event.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.MonthCardInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.form.MonthCardFrom
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class MonthCardViewModel : BaseViewModel() {

    /**
     * Charge amount as a numeric string, read and then cleared by buyCardSuccess; null reports an
     * amount of zero.
     */
    var mCardCharge :String?= null

    val result: MutableLiveData<MonthCardInfo>  by lazy { MutableLiveData<MonthCardInfo>() }
    val resuleErrorStatus: MutableLiveData<Boolean>  by lazy { MutableLiveData<Boolean>() }
    val finalStatus: MutableLiveData<Boolean>  by lazy { MutableLiveData<Boolean>() }
    val buyCardErrorStatus: MutableLiveData<Int>  by lazy { MutableLiveData<Int>() }
    val buyCardErrorMsg: MutableLiveData<String>  by lazy { MutableLiveData<String>() }

    /**
     * Set when a purchase starts and cleared only in the purchase error callback, so repeated
     * buyMonthCard calls while one is pending send no second request.
     */
    private var buyRequesting = false

    fun queryMCPage() {
        val ob = Requests.create(UserService::class.java).queryCardInfo()

        val subscriber = makeSubscriber<MonthCardInfo> {
            result.value = it
        }.ifError {
            resuleErrorStatus.value = true
        }.withFinalCall {
            finalStatus.value = true
        }

        handleResponse(ob, subscriber)
    }

    fun saveGetWelfare(from: MonthCardFrom){
        val ob = Requests.create(UserService::class.java).saveGetWelfare(from)

        val subscriber = makeSubscriber<VoidResult>{
            queryMCPage()
        }.ifError {
            if(it is ResponseError){
                ToastUtils.show("${it.busiMessage}")
                // Code 1024 maps to status 5, the same value buyMonthCard uses for it.
                if(it.busiCode == 1024){
                    buyCardErrorStatus.value = 5
                }

            }else{
                ToastUtils.show("网络出现了问题~")
            }

            // The success path sets no finalStatus here and leaves it to the follow-up
            // queryMCPage.
            finalStatus.value = true
        }.withSpecifiedCodes(1024)

        handleResponse(ob,subscriber)


    }

    fun buyMonthCard() {

        if (buyRequesting) {
            return
        }
        buyRequesting = true

        val ob = Requests.create(UserService::class.java).saveBuyCard()

        val subscriber = makeSubscriber<VoidResult> {
            buyCardSuccess()
            queryMCPage()

            EventBus.getDefault().post(EventAction(EventBusCode.RefreshGift))

            ToastUtils.show("购买成功!")

        }.ifError {
            // Clearing the guard lets the user retry after any failure.
            buyRequesting = false
            finalStatus.value = true

            if (it is ResponseError) {
                // The message is set before the status, so an observer reacting to
                // buyCardErrorStatus already finds the matching text.
                buyCardErrorMsg.value = it.busiMessage

                when (it.busiCode) {
                    //余额不足
                    1020 -> buyCardErrorStatus.value = 1
                    //已经含有永久月卡了
                    1021 -> buyCardErrorStatus.value = 3
                    //自己已经含有月卡
                    1022 -> buyCardErrorStatus.value = 2
                    //送给对方的月卡余额不足
                    1023 -> buyCardErrorStatus.value = 4
                    //尚未激活月卡
                    1024 ->  buyCardErrorStatus.value = 5
                }
            } else {
                ToastUtils.show("网络出现了问题~")
            }

        }.withSpecifiedCodes(
            1020,
            1021,
            1022,
            1023,
            1024
        )

        handleResponse(ob, subscriber)
    }

    private fun buyCardSuccess(){
        val iStat = LingMengService.getService(IStatistics::class.java)
        iStat?.onCoreBehavior("开通月卡成功")

        val iSta1 = LingMengService.getService(IStatistics::class.java)
        // Reports 30% of the charge: "100" gives 100 × 0.30 = 30.0, sent as "30.0"; a non-numeric
        // string makes toLong throw.
        iSta1?.onExpend("月卡","1","月卡","${((mCardCharge?.toLong() ?: 0L)*0.30)}","")

        // Cleared so a later purchase cannot report a stale charge.
        mCardCharge = null

    }

}
