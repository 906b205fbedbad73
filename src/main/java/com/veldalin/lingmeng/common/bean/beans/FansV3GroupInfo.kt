package com.veldalin.lingmeng.common.bean.beans

/**
 * 粉丝v3群的相关信息
 */

class FansV3GroupInfo(
        /*特殊类型*/
        var specialType: String = "",
        /*粉丝v3群的人数*/
        var groupSize: Int = 0,
        /*当前粉丝v3群开启的任务总数量*/
        var totalTaskCount: Int = 0,
        /*当前粉丝v3群开启的任务中，我已经完成了的数量*/
        var finishTaskCount: Int = 0,
        /*粉丝v3群名称*/
        var fansTitle: String = "",
        /*粉丝v3群打卡天数*/
        var clockInDayCount: Int = 0,
        /*加入粉丝v3群的价格*/
        var price: Long = 0L,
        /*优惠文案*/
        var discountDesc: String = "",
        /*粉丝v3群的相关数据*/
        var fansGroupInfoVO: FansGroupV3InfoVO = FansGroupV3InfoVO(),
        /*我的相关数据*/
        var self: FansGroupV3SelfInfo? = null,
        /*我是否是群成员*/
        var groupMember: Boolean = false
)
