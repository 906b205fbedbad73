/*
 * Routes follow and unfollow requests for an anchor program through ARouter. onSubscribe exits
 * early for logged-out users. Otherwise it builds a subscriber and sends queryFollow or
 * queryUnFollow, depending on isSubscribe. On success the subscriber posts a SubscribeChange
 * event, reports to the statistics service if one is registered, updates the cached subscribe
 * state, shows a toast and logs the result. On failure, SubscribeErrorConsumer posts the failure
 * variant of the same event.
 */
package com.veldalin.lingmeng.common.sdk.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.SubscribeEvent
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.constant.ARouterConstant
import com.veldalin.lingmeng.common.manager.daomanagers.SingleDynamicVideoManager
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.ULog

import org.greenrobot.eventbus.EventBus

@Route(path = ARouterConstant.SUBSCRIBE_SERVICE)
class SubscribeServiceImpl : ISubscribeService, IProvider, RequestCaller {

    /**
     * Reading tag here works during construction because tag is a getter that returns the runtime
     * class's simple name.
     */
    private val logger = ULog.getLogger(tag)
    /**
     * The id is generated once per instance and returned as the request caller id, so it stays the
     * same for this provider's lifetime.
     */
    private val uuid = StringHelper.uuid()

    override fun getRequestCallerId(): String {
        return uuid
    }

    override val tag: String get() {
        return this.javaClass.simpleName
    }

    override fun onSubscribe(isSubscribe: Boolean, source: String, form: AnchorProgramForm) {
        // Logged-out callers get no request, no toast and no event at all, not even a failure
        // event.
        if (GlobalUtils.checkLogin().not()) {
            return
        }
        val programId = form.programId
        // The success block runs only after handleResponse delivers a successful VoidResult, so
        // listeners never see a success event for a request that failed.
        val subscriber = makeSubscriber<VoidResult> {
            //订阅事件
            EventBus.getDefault()
                    .post(EventAction(EventBusCode.SubscribeChange, SubscribeEvent(programId, isSubscribe)))
            // The safe call skips statistics reporting when no IStatistics service is registered,
            // and the program id is sent as a string.
            LingMengService.getService(IStatistics::class.java)?.apply {
                this.onSubscribe("$programId", source, isSubscribe)
            }

            // The Int program id is widened to Long for the cache manager.
            SingleDynamicVideoManager.changeSubscribe(form.programId.toLong(), isSubscribe)
            if (isSubscribe) {
                ToastUtils.show(GlobalUtils.getString(R.string.subscribe_success))
                logger.info("关注成功 programId -> ${form.programId}")
            } else {
                ToastUtils.show(GlobalUtils.getString(R.string.unsubscribe_success))
                logger.info("取消关注成功 programId -> ${form.programId}")
            }
        }.ifError(SubscribeErrorConsumer<Throwable>(programId = programId, isSubscribe = isSubscribe))
        // Both directions use the same service and the same subscriber, so success and error
        // handling are shared; only the endpoint differs.
        val service = Requests.create(LiveRoomService::class.java)
        if (isSubscribe) {
            service.queryFollow(form).handleResponse(subscriber)
        } else {
            service.queryUnFollow(form).handleResponse(subscriber)
        }

    }

    /**
     * ARouter calls init when it creates the provider; this provider needs no setup there.
     */
    override fun init(context: Context?) {

    }


}
