/*
 * Creates recharge orders on the server and publishes the outcome through LiveData for the page to
 * observe. queryNewCreateAppPay sets isShowPayLoading to true and sends the PayForm through
 * RechargeService. On success the PayResultInfo goes to payValue, and a failure that is a
 * ResponseError goes to errorStatus. The final call turns the loading flag off in either case.
 * setBuyInfo only forwards the recharge source, amount and target user to the statistics service.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.CouponItemInfo
import com.veldalin.lingmeng.common.bean.beans.PayResultInfo
import com.veldalin.lingmeng.common.bean.form.PayForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.interfaces.services.OppoPayService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.lmcore.business.requests.RechargeService

/**
 * 充值下单：服务器创建订单后，payValue 带回支付信息，由页面交给 PayOrderManager 调起支付
 */
class RechargeCenterViewModel : BaseViewModel() {

    /** OPPO渠道的支付，只在OPPO包里有，其它包为 null */
    var mOppoService: OppoPayService? = null

    /** 是否正在开通(购买页在前台) */
    var mIsBuying: Boolean = false

    /**
     * Created on first access; the page observes these three LiveData values while a request runs.
     */
    val payValue by lazy { MutableLiveData<PayResultInfo>() }
    val isShowPayLoading by lazy { MutableLiveData<Boolean>() }
    val errorStatus by lazy { MutableLiveData<ResponseError>() }

    /** 选中的优惠券，null 是不使用优惠券 */
    val couponInfo by lazy { MutableLiveData<CouponItemInfo>() }

    /** 统计：充值来源、金额、给谁充值 */
    fun setBuyInfo(source: String, amount: Int, targetUserId: String) {
        // When no statistics service is available the safe call skips the report; the amount is
        // sent as text, so 600 becomes "600".
        LingMengService.getService(IStatistics::class.java)?.onSetRechargeInfo(source, amount.toString(), targetUserId)
    }

    fun queryNewCreateAppPay(form: PayForm) {
        isShowPayLoading.value = true
        Requests.create(RechargeService::class.java).queryNewCreateAppPay(form).handleResponse(makeSubscriber<PayResultInfo> {
            payValue.value = it
        }.ifError {
            // Errors of any other type are dropped here, so only a ResponseError reaches the page.
            if (it is ResponseError) {
                errorStatus.value = it
            }
        }.withFinalCall {
            isShowPayLoading.value = false
        })
    }
}
