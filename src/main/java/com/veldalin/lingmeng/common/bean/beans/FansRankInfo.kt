/*
 * Flat holder for one page answer: the header and the ranking rows sit in nested objects, while
 * the viewer's own fans card is spread over plain fields from headPic down, and only some of the
 * fields are nullable.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 粉丝团主页：粉丝团信息、自己在团里的状态、入团价格和榜单页
 */
class FansRankInfo : Serializable {
    var tabType: String = ""//FansMember 粉丝成员；FansToday 今日真爱；FansWeek ...
    var fansGroupInfoVO: FansRankHeadInfo? = null
    var self: FansListInfo? = null
    var login: Boolean = false
    var groupMember: Boolean = false
    var groupSize: Int = 0
    /**
     * One page of the ranking named by tabType; it may be null, and hasMore tells whether a
     * further page exists.
     */
    var fansInfos: ArrayList<FansListInfo>? = null
    var hasMore: Boolean = false
    var signActive: Boolean? = null//粉丝团打卡是否活跃
    var groupName: String? = null//粉丝团名称
    //粉丝周星
    var superFansAwardInfo: FansGroupV3SuperAwardInfo? = null
    var superAnchorFramePic: String = ""
    var leftSeconds: Long = 0L//本周剩余秒数
    var price: Long = 0L//入团价格
    var discountPrice: Long = 0L
    /**
     * Counted in milliseconds, while leftSeconds above is in seconds, so convert one before
     * comparing the two.
     */
    var deadline: Long = 0L//免费入团剩余毫秒
    var clockIn: Boolean = false//今日已打卡
    var gainNewPrivilege: Boolean? = null
    //自己的粉丝卡片
    var headPic: String = ""
    var nickname: String = ""
    var fansLevel: Int = 0
    var fansPic: String = ""
    var intimate: String = ""
    var nowLevelAddIntimate: Int = 0
    var diffIntimate: Int = 0
    var intimateList: ArrayList<Intimate>? = null
    var privilegeList: ArrayList<Privilege>? = null
}
