/*
 * Performs a heart-chat exchange and refreshes the coin balance, saving each new balance through
 * BalanceUtils and reporting it to the listener registered on LingMengInit. setActivity should run
 * before exchange so the callback receives the calling activity; without it, or once that activity
 * has been collected, the callback gets null. The activity is held through a WeakReference so this
 * view model does not keep it alive.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import android.app.Activity
import android.util.Log
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.BeansResult
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.bean.form.XinLiaoExchangeForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.business.requests.RechargeService
import com.veldalin.lingmeng.lmcore.init.LingMengInit
import java.lang.ref.WeakReference

/**
 * 心聊模块
 */
class HeartChatViewModel : BaseViewModel() {

    fun setActivity(activity: Activity) {
        aw = WeakReference(activity)
    }

    private var aw: WeakReference<Activity>? = null //记录当前调用方

    fun exchange(form: XinLiaoExchangeForm) {
        val observable = Requests.create(RechargeService::class.java)
                .xinLiaoExchange(form)
        // On success the returned Long is the new balance; it is saved before the listener is
        // told, with 200 as the success code.
        val subscribe = makeSubscriber<Long> {
            BalanceUtils.saveBalance(it)
            LingMengInit.instance.getLingMengListener()?.exchangeCallBack(aw?.get(), 200)
            Log.i(BusiConstant.TAG_LM_SDK,"兑换成功")
        }
                .ifError {
                    // Only business errors reach the listener, carrying their busiCode; other
                    // failures are only printed, so the listener hears nothing about them.
                    if (it is ResponseError) {
                        Log.i(BusiConstant.TAG_LM_SDK,"兑换失败 ${it.busiMessage}")
                        LingMengInit.instance.getLingMengListener()?.exchangeCallBack(aw?.get(), it.busiCode)
                    }
                    it.printStackTrace()
                }.withSpecifiedCodes(501)

        handleResponse(observable, subscribe)
    }

    /**
     * 只是更新余额到SDK内部
     */
    fun getBalance() {
        val observable =
                Requests.create(LiveRoomService::class.java).getUserCoin(SessionForm())
        val subscriber = makeSubscriber<BeansResult> {
            // Unlike exchange, this sends only the beans amount and no status code, and it adds no
            // error block of its own.
            LingMengInit.instance.getLingMengListener()?.balance(it.beans)
            BalanceUtils.saveBalance(it.beans)
        }
        handleResponse(observable, subscriber)
    }
}
