/*
 * Forwards IShareService calls to the app's SDK helpers and keeps no state of its own, since init
 * does nothing. Mini-program launches and WeChat binding go straight to WXApiManager, while share
 * requests pick their helper by the ShareWay they carry.
 */
package com.veldalin.lingmeng.lmapp.service

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.form.ShareWay
import com.veldalin.lingmeng.common.sdk.interfaces.IShareService
import com.veldalin.lingmeng.lmapp.business.support.QQShareProxy
import com.veldalin.lingmeng.lmapp.business.support.WXApiManager

/**
 * Sharing and WeChat for the other parts (LingMengService): WeChat ways go through WXApiManager,
 * QQ ways through QQShareProxy.
 */
@Route(path = "/lmapp/service/ShareService")
class ShareServiceImpl : IShareService {

    /**
     * The runtime class name, so a subclass would report its own name.
     */
    override val tag: String
        get() = javaClass.name

    override fun init(context: Context?) {
    }

    override fun onAwakenMini(activity: Activity, miniId: String, path: String) {
        WXApiManager.awakenMini(activity, miniId, path)
    }

    override fun bindWeChat(activity: Activity) {
        WXApiManager.doLogin(activity)
    }

    override fun share(shareType: ShareWay, activity: Activity, shareObject: ShareObject) {
        // Only QQFriends and QQZone are matched by name; any other ShareWay value, WeChat ones
        // included, reaches WXApiManager.share through else.
        when (shareType) {
            ShareWay.QQFriends -> QQShareProxy.shareToQQ(activity, shareObject)
            ShareWay.QQZone -> QQShareProxy.shareToQzone(activity, shareObject)
            else -> WXApiManager.share(shareType, shareObject)
        }
    }
}
