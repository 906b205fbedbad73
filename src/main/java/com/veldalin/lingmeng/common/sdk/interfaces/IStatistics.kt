/*
 * Declares the analytics service, which LingMengServiceImpl resolves to UmengManager.instance
 * rather than through ARouter. It extends IRequestStatistics, so one object also handles click
 * reporting. Setup goes through setConfig and initSDK. Custom events go through setEvent, and
 * fixed events go through the named methods: page shows, login, sharing, likes, follows, ads,
 * search, recharge and gifts.
 */
package com.veldalin.lingmeng.common.sdk.interfaces

import android.content.Context

import com.veldalin.lingmeng.common.bean.beans.DataModel
import com.veldalin.lingmeng.common.sdk.service.IService

import java.util.HashMap

interface IStatistics : IService,IRequestStatistics {

    /**
     * Nullable, so readers must handle the case where no model is held.
     */
    val dataModel: DataModel?

    fun getBasicInfo(): String

    fun initSDK(channelId: String)

    /**
     * Returns an IStatistics, so a call such as setConfig().initSDK(channelId) can be chained.
     */
    fun setConfig(): IStatistics

    /*************自定义上报 区*******************/

    fun setEvent(eventId: String)

    /**
     * The setEvent overloads add an optional parameter map and then a matchGlobal flag; the map
     * may be null.
     */
    fun setEvent(eventId: String, map: HashMap<String, String>?)

    fun setEvent(eventId: String, map: HashMap<String, String>?, matchGlobal: Boolean)

    /**
     * 登录
     */
    fun onLoginClick(source: String)

    /**
     * 首页tab
     */
    fun onTabClick(tabName: String, isTop: Boolean)

    /**
     * 直播间
     */
    fun onLiveRoom(clickSource: String?)

    fun onChat(source: String, roomId: String)

    fun onCodeClick()

    /**
     * 通用上传
     */
    fun onCoreBehavior(content: String)

    fun onUniversal(source: String?)

    /**
     * The onPageShow overloads drop uploadStr and then source, for pages that report less detail.
     */
    fun onPageShow(pageName: String, source: String?, uploadStr: String?)

    fun onPageShow(pageName: String, source: String?)

    fun onPageShow(pageName: String)

    fun lifecycle(isResume: Boolean, context: Context)

    /********************分享 区********************/

    fun onShare(source: String, roomId: String, sharePlatform: String)

    /********************举报*********************/

    fun onReportClick(source: String, roomId: String)

    /********************点赞 区*****************/

    fun onZanClick(id: String, source: String, roomId: String)

    /*******************关注列表区******************/
    fun onHomePage(clickSource: String?)

    /*******************广告 区***********************/
    fun onAdClick(id: String, location: String, source: String)

    /*******************搜索 区***********************/

    fun onSearchClick(key: String, result: String)

    /********************登录成功 区********************/
    fun onLoginSuccess(source: String,
                       isViewer: Boolean)

    /********************用户信息 区********************/
    fun onSetUserInfo(id: String, level: String, royal: String)

    /********************关注、取关 区********************/
    fun onSubscribe(roomId: String, source: String, isFollow: Boolean)

    /********************充值***************************/

    fun onSetRechargeInfo(
        source: String, amount: String,
        targetUserId: String
    )

    fun onRecharge()

    /********************礼物 区*****************************/
    fun onExpend(
        name: String, amount: String,
        source: String, charge: String,
        roomId: String
    )


}
