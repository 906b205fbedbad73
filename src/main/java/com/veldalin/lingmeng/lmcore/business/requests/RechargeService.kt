/*
 * Declares Retrofit POST endpoints under user/pay for recharging: the available tiers, the
 * recommended tiers, creating a payment order and exchanging for coins. Both tier queries return
 * RechargeRespDto, one from a SessionForm and one from a PayForm, and the order call reuses
 * PayForm.
 */
package com.veldalin.lingmeng.lmcore.business.requests

import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.beans.PayResultInfo
import com.veldalin.lingmeng.common.bean.beans.RechargeRespDto
import com.veldalin.lingmeng.common.bean.form.PayForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.bean.form.XinLiaoExchangeForm

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every method returns a cold Observable, so a request starts only on subscription.
 */
interface RechargeService {
    /**
     *    充值档位查询
     */
    @POST("user/pay/recharge/info")
    fun queryNewAppChannelRule(@Body body: SessionForm): Observable<Root<RechargeRespDto>>
    /**
     *   推荐档位查询
     */
    @POST("user/pay/recharge/recom")
    fun queryRecomPay(@Body body: PayForm): Observable<Root<RechargeRespDto>>

    /**
     *  创建支付结果
     */
    @POST("user/pay/recharge/order")
    fun queryNewCreateAppPay(@Body body: PayForm): Observable<Root<PayResultInfo>>
    /**
     *  兑换馨聊币
     */
    @POST("user/pay/notify/xinLiaoExchange")
    fun xinLiaoExchange(@Body body: XinLiaoExchangeForm): Observable<Root<Long>>
}
