/*
 * Holds one user's home-page profile (identity, flags, counts, levels, badges, cities and images)
 * as mutable properties, filled from JSON through fastjson's annotation and implementing
 * Serializable so the whole object can be serialized as one value.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; strings start
 * empty, numbers at zero and lists empty, while prettyId alone starts null. The isFollowed key is
 * pinned explicitly because a Kotlin Boolean named with an "is" prefix gets bean accessors
 * isFollowed/setFollowed.
 */
data class HomePageBean constructor(
    var canPrivateChat: Boolean = false,
    var canReport: Boolean = false,
    var nickname: String = "",
    var nickcolor: String = "",
    var headPic: String = "",
    var sex: String = "",
    var mySign: String = "",
    var programId: Int = 0,
    var themeRoom: Boolean = false,
    var anchorLevel: Int = 0,
    /** 是否关注，用来控制显示加关注/已关注 */
    @JSONField(name = "isFollowed")
    var isFollowed: Boolean = false,
    /** 勋章列表 */
    var badgesPic: List<String> = arrayListOf(),
    /** 控制显示密聊 */
    var showPrivateChat: Boolean = false,
    var bgImgs: List<String> = arrayListOf(),
    var fansCount: String = "",
    var videoCount: Long = 0L,
    var postCount: Long = 0L,
    var achievementCount: Int = 0,
    var userLevel: Int = 0,
    var isLiving: Boolean = false,
    var royalLevel: Int = 0,
    var prettyId: Long? = null,
    var prettyNum: String = "",
    var prettyNumLevel: Int = 0,
    var showAddFriend: Boolean = false,
    var mystery: Boolean = false,
    var userType: String = "",
    var city:String = "",
    var royalPic: String = "",
    var anchorBadges: List<SingleBadge> = listOf(),
    var age:String = "",
    var constellation:String = "",
    var hobbyList: List<String> = arrayListOf(),
    var homePageList: List<String> = arrayListOf(),
    //主播直播间所在城市
    var livingCity:String = "",
    //本人所在城市
    var locCity:String = "",
    var weekRankTop1HeadPic: String = "",

    var weekRankTop1UserId: String = "",

    var ipCity : String = ""
) : Serializable
