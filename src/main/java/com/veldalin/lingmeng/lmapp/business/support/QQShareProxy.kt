/*
 * Shares a ShareObject to QQ friends or QQ zone through AppInitUtils.qqApi and reports successful
 * shares to the backend and to statistics. Each share method stores the object in shareObj and
 * stamps its shareWay before building the SDK Bundle. qqListener later reads that same field when
 * the activity forwards its result through shareToQCallback. Because one field is shared, a second
 * share started before the first callback arrives replaces the object the listener reports.
 */
package com.veldalin.lingmeng.lmapp.business.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.veldalin.lingmeng.R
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
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.app.AppInitUtils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.greenrobot.eventbus.EventBus

object QQShareProxy {

    /**
     * QQ分享
     */

    fun shareToQQ(context: Context, shareObj: ShareObject) {
        // The stored reference is the caller's object, so setting shareWay changes it too; after
        // this call its shareWay is "QQFriends".
        this.shareObj = shareObj
        this.shareObj?.shareWay = ShareWay.QQFriends.name
        val params = Bundle()
        params.putString("title", shareObj.shareTitle)
        params.putString("summary", shareObj.shareContent)
        params.putString("targetUrl", shareObj.shareUrl)
        // TextUtils.isEmpty is true for null or empty, so the !! below only runs on a non-null
        // picture; otherwise no imageUrl key is sent.
        if (!TextUtils.isEmpty(shareObj.sharePic)) {
            params.putString("imageUrl", StringHelper.getOssImgUrl(shareObj.sharePic!!))

        }
        params.putString("appName",
                context.getString(R.string.app_name))
        SessionUtils.setQQUse(true)
        // context must actually be an Activity, or the cast throws; a null qqApi skips the share
        // silently.
        AppInitUtils.qqApi?.shareToQQ(context as Activity, params, qqListener)

    }

    /**
     * 分享到QQ空间
     */
    fun shareToQzone(context: Context, shareObj: ShareObject) {
        this.shareObj = shareObj
        this.shareObj?.shareWay = ShareWay.QQZone.name
        val params = Bundle()
        params.putString("title", shareObj.shareTitle)
        params.putString("summary", shareObj.shareContent)
        params.putString("targetUrl", shareObj.shareUrl)
        if (!TextUtils.isEmpty(shareObj.sharePic)) {
            // Unlike the friends share, Qzone takes imageUrl as a string list, here with one
            // element.
            val imgUrls = arrayListOf<String>(StringHelper.getOssImgUrl(shareObj.sharePic!!))
            params.putStringArrayList("imageUrl", imgUrls)
        }
        params.putString("appName", context.getString(R.string.app_name))
        SessionUtils.setQQUse(true)
        // Here qqApi is asserted non-null, so an uninitialised instance throws instead of
        // skipping.
        AppInitUtils.qqApi!!.shareToQzone(context as Activity,params,qqListener)
    }


    /**
     * QQ回调监听
     */
    fun shareToQCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener)
    }

    /**
     * Written only by the share methods and not cleared after completion, so it keeps the last
     * shared object.
     */
    private var shareObj: ShareObject? = null

    /**
     * Q+回调监听
     */
    val qqListener = object : IUiListener {

        override fun onComplete(obj: Any?) {
            println("QQShareProxy => onComplete QQ分享成功")
            ToastUtils.show("QQ分享成功")
            // Nothing is reported if no share method has stored an object yet.
            shareObj?.let {

                // isFromPage picks the endpoint. For "dynamic" or "dynamic_video", the object is
                // posted on the default EventBus and shareToDynamic is called. Any other value,
                // including null, calls shareToWorld.
                when (it.isFromPage) {
                    "dynamic", "dynamic_video" -> {//动态分享时，走带有动态的接口
                        EventBus.getDefault().post(it)
                        Requests.create(AppService::class.java)
                                .shareToDynamic(ShareDynamicFrom(it))
                                .whatEver()
                    }
                    else -> {
                        Requests.create(AppService::class.java)
                                .shareToWorld(ShareForm(it))
                                .whatEver()
                    }
                }

                try {
                    val statis = LingMengService.getService(IStatistics::class.java)
                    // Missing source, programId or platForm values are sent as empty strings, and
                    // exceptions from the statistics service are only printed so they do not break
                    // the share flow.
                    statis?.onShare(it.source ?: "", it.programId ?: "", it.platForm ?: "")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }

        override fun onError(error: UiError?) {
            ToastUtils.show("QQ分享失败，原因：" + error!!.errorMessage)

        }

        override fun onCancel() {
            ToastUtils.show("您取消了QQ分享")
        }

        override fun onWarning(p0: Int) {
        }

    }

}
