package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 获取许愿池数据
 */

data class WishKoiInfo(
        var awardBeans: String = "",
        var awardText: String = "",
        var count: Long = 0,
        var giftPic: String = "",
        var nickname: String = "",
        var beans: Long = 0,
        var countTpl: ArrayList<WishKoiInfo>? = null,
        var countName: String = "",// 连发数量
        var countValue: Int = 0,
        var giftBeans: Long = 0,
        var giftId: Int = 0,
        var giftName: String = "",
        var pic: String = "",//许愿产生的服务端对应的图片url
        var runwayMaxBeans: Long = 0,
        var runwayMinBean: Long = 0,
        var runwayMinLoveBean: Long = 0,
        var headPic: String = "",
        var userId: Long = 0L,
        var currenPoolBeans: Long = 0,
        var maxPoolBeans: Long = 0,
        var userTakeText: String = "",
        var userTakeNum: Int = 0,// 用户许愿排位，如果为0说明没排名
        var wishId: Int = 0,      //许愿池 ID
        var wishText: String = "",// 许愿内容
        var wishType: String = "",// 许愿结果类型 gift,bean
        var realRunwayBeans: Long = 0,// 许愿池需要设置的真实奖池值
        var fallsPic: String = "",//美人鱼瀑布架铃铛图片
        var awardName: String = "",
        var programId: Int = 0,// 程序ID：为0不跳转，为大于0时跳转聊天室
        var programName: String = "",// 节目名称
        var isLiving: Boolean? = null,// 是否正在直播
        var anchorHeadPic: String = "",// 主播头像
        var anchorId: Int = 0// 主播用户id
) : Serializable
