/*
 * Sends requests to the WeChat app through the IWXAPI held in AppInitUtils.wxApi: sign-in,
 * launching a mini program and sharing a web page. Each call first checks that the API exists and
 * WeChat is installed, and otherwise shows a toast and returns. share keeps the pending
 * ShareObject in shareObj. shareSuccess consumes it once, reports it to the server and the
 * statistics service, and clears it, so a repeated or unexpected success callback does nothing.
 */
package com.veldalin.lingmeng.lmapp.business.support

import android.app.Activity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.form.ShareDynamicFrom
import com.veldalin.lingmeng.common.bean.form.ShareForm
import com.veldalin.lingmeng.common.bean.form.ShareWay
import com.veldalin.lingmeng.common.net.requestservice.AppService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.app.AppInitUtils
import org.greenrobot.eventbus.EventBus

/**
 * WeChat: sign-in, sharing and opening a mini program through the WeChat app; WeChat answers in
 * WXEntryActivity (WechatViewModel).
 */
object WXApiManager {

    /** The share waiting for WeChat's answer. */
    private var shareObj: ShareObject? = null

    /** Asks WeChat for a sign-in code (also used to bind WeChat to the account). */
    fun doLogin(activity: Activity) {
        // wxApi stays null until AppInitUtils has set up the SDKs, which waits for privacy
        // consent, so a null API is treated like a missing WeChat.
        val api = AppInitUtils.wxApi
        if (api == null || !api.isWXAppInstalled) {
            ToastUtils.show("您还没有安装微信")
            return
        }
        SessionUtils.setWeiXinUse(true)
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            // The auth request is tagged with this app's package name in its state field.
            state = activity.packageName
        })
    }

    fun awakenMini(activity: Activity, userName: String?, path: String?) {
        val api = AppInitUtils.wxApi
        if (api == null || !api.isWXAppInstalled) {
            ToastUtils.show("您还没有安装微信")
            return
        }
        api.sendReq(WXLaunchMiniProgram.Req().apply {
            this.userName = userName
            this.path = path
            // Always targets the release build of the mini program.
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        })
    }

    fun share(shareWay: ShareWay, shareObject: ShareObject) {
        val api = AppInitUtils.wxApi
        if (api == null || !api.isWXAppInstalled) {
            ToastUtils.show("您还没有安装微信")
            return
        }
        // The share way is written onto the object by enum name before it is kept for
        // shareSuccess.
        shareObj = shareObject.apply { this.shareWay = shareWay.name }
        val message = WXMediaMessage(WXWebpageObject(shareObject.shareUrl)).apply {
            title = shareObject.shareTitle
            description = shareObject.shareContent
        }
        api.sendReq(SendMessageToWX.Req().apply {
            // A distinct transaction tag per send, made from the current time in milliseconds.
            transaction = "webpage" + System.currentTimeMillis()
            this.message = message
            // Only WXTimeline posts to Moments; every other ShareWay goes to a chat.
            scene = if (shareWay == ShareWay.WXTimeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        })
    }

    /**
     * WeChat reports the share sent: it is reported to the server and the statistics, as a QQ share is.
     */
    fun shareSuccess() {
        val it = shareObj ?: return
        // Cleared before any reporting, so each share is reported at most once.
        shareObj = null
        ToastUtils.show("微信分享成功")
        // Shares from the dynamic pages are also posted on EventBus and sent to shareToDynamic;
        // all others go to shareToWorld.
        when (it.isFromPage) {
            "dynamic", "dynamic_video" -> {
                EventBus.getDefault().post(it)
                Requests.create(AppService::class.java).shareToDynamic(ShareDynamicFrom(it)).whatEver()
            }
            else -> Requests.create(AppService::class.java).shareToWorld(ShareForm(it)).whatEver()
        }
        // A missing source, programId or platform is sent as an empty string.
        LingMengService.getService(IStatistics::class.java)?.onShare(it.source ?: "", it.programId ?: "", it.platForm ?: "")
    }
}
