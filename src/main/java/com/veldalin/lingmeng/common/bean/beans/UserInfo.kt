/*
 * Holds one user's profile, rank and room-role data in mutable fields; a no-argument instance
 * starts with zero levels, false flags, empty strings and list, and no chat bubble.
 */
package com.veldalin.lingmeng.common.bean.beans

class UserInfo {
    var userId : Int =0
    var userLevel: Int = 0//普通用户等级
    var royalLevel: Int = 0 //皇室等级
    var realUserLevel: Int = 0//真实等级
    var officalManager: Boolean = false//是否是超级管理员
    var roomManager: Boolean = false  //是否是房间管理
    var roomGuard: Boolean = false  //是否是守护
    var headPic: String = ""//头像
    var nickname: String = ""//昵称
    var badgesPic: List<String> = arrayListOf()//徽章图片
    var nickcolor: String = ""
    var royalPic: String = ""
    var royalSmallPic: String = ""
    var fanGroupPic: String = ""//粉丝团logo
    var godLevel: String = ""//大神等级
    var headFrame: String = ""//头像框
    /**
     * The only nullable field, so callers must null-check it.
     */
    var chatBubble: ChatBubble? = null
    var mystery: Boolean = false
    var danMuCard = 0//弹幕卡数量
    var hasFreeDanMu = false
}
