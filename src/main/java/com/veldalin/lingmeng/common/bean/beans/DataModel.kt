/*
 * Holds one record of page, user, room, gift, search, payment, share, click, content and ad
 * attributes as nullable strings. Each field starts null, so a caller sets only the fields that
 * apply and leaves the rest unset. Beyond Java serialization the class has no logic, and nothing
 * links one field to another.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class DataModel : Serializable {
    /**页面名称**/
    var pageName: String? = null
    /**页面模块**/
    var pageModule: String? = null
    /**页面类型**/
    var pageType: String? = null

    /**用户ID**/
    var userId: String? = null
    /**用户等级**/
    var userLevel: String? = null
    /**皇室等级**/
    var royalLevel: String? = null

    /**房间ID**/
    var roomId: String? = null
    /**房间类型**/
    var roomType: String? = null

    /**礼物名称**/
    var giftName: String? = null
    /**礼物渠道**/
    var giftSource: String? = null
    /**礼物收费**/
    var giftCharge: String? = null
    /**礼物金额**/
    var giftAmount: String? = null


    /**关注源**/
    var followSource: String? = null


    /**搜索词**/
    var searchWord: String? = null
    /**搜索结果**/
    var searchResult: String? = null

    /**搜索类型**/
    var searchType: String? = null

    /**登录来源**/
    var loginSource: String? = null

    /**充值来源**/
    var rechargeSource: String? = null

    /**订单金额**/
    var orderAmount: String? = null

    /**分享到平台**/
    var sharePlatform: String? = null

    var act: String? = null

    /**点击来源**/
    var clickSource: String? = null
    /**点击内容**/
    var clickContent: String? = null
    /**内容ID**/
    var contentId: String? = null
    /**内容类型**/
    var contentType: String? = null


    /**目标用户ID**/
    var targetUserId: String? = null

    /**广告类型**/
    var adType: String? = null
    /**广告位置**/
    var adLocation: String? = null
    /**广告ID**/
    var adId: String? = null

    var uploadStr: String? = null

    fun clear() {}
}
