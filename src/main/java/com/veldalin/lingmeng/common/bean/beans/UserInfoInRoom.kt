/*
 * Holds one user's profile as shown inside a room, as a Serializable bean with a default or null
 * for every field, so a partial response still builds an object. Plain fields carry levels,
 * pictures and the nickname. The show and can flags tell the room which buttons or actions to
 * offer for this user.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class UserInfoInRoom : Serializable {

    var userLevel: Int = 0

    /**
     * Starts empty rather than null, so callers can iterate it without a check.
     */
    var operateList:ArrayList<ManagerInfo> = arrayListOf()
    var nickname: String = ""
    var mystery: Boolean = false
    var headPic: String = ""
    var sex: String = ""
    var mySign: String = ""
    /**
     * Nullable, so an absent value stays null instead of turning into 0.
     */
    var prettyId: Long? = null
    var prettyNum: Long? = null
    var showAt:Boolean = false //是否展示@按钮
    var badgesPic: List<String> = arrayListOf()
    var mcIcon:String = "" //主持标志
    var stageIcon:String = ""
    var anchorLevel: Int = 0
    var royalLevel: Int = 0
    var prettyNumLevel: Int = 0
    /**
     * Fixes the fastjson key as isFollowed, because a Boolean getter named isFollowed would
     * otherwise be mapped to the property followed.
     */
    @JSONField(name = "isFollowed")
    var isFollowed: Boolean = false //是否关注
    var showAddFriend: Boolean = false //是否展示加好友按钮
    var privilegeTotalVO: UserPrerogativeCardInfo? = null//特权卡信息
    var showPrivateChat: Boolean = false //是否展示聊天
    var showHomePage: Boolean = false //是否展示首页
    var showGiftRedPacket: Boolean = false//是否展示赠送礼包
    var intimateVO: IntimateVO? = null//亲密度信息
    var lastWeekTop1User: LastWeekTop1User? = null //上周榜首用户信息
    var anchorBadges: List<SingleBadge> = emptyList()
    var nickcolor: String = ""
    var royalPic: String = ""
    var headPicFrame: String = ""//头像框
    var giftAtlasInfo: GiftAtlasInfo? = null
    var canReport:Boolean = false //是否可以举报
    var achievementInfo:UserAchievementInfo?=null //勋章相关信息
    var bgImgs:List<String> = arrayListOf() //背景图列表
    //头像框url
    var headFrame:String = ""
    //卡片框url
    var cardFrame:String = ""
}
