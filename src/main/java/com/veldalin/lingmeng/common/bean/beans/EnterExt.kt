package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/*
    'experienceSms' : 体验短信弹窗提示 (可选)
*/
data class EnterExt(
        var experienceSms: ExperienceSms? = null,
        var words: List<SingleWord> = listOf(),
        var firstRecharge: OneYuanInfo? = null,               //首冲专属礼包
        var headlineInfo: HeaderInfo? = null,
        var experienceGuard: ExperienceGuard? = null,
        var themeRoomVO: ThemeRoomVO? = null,
        var moreAreaInfo: MoreAreaInfo? = null,
        var expBuffVO: ExpBuffVO? = null,//经验buff
        var newUserLuckyBag: NewUserLuckyBag? = null,//新用户福袋
        var popInfo: ArrayList<PopInfo>? = null,//首页弹框
        var robTreasureVO: RobTreasureVO? = null,//首页藏宝图
        var anchorMoneyInfoVO: AnchorMoneyInfoVO? = null,//主播币信息展示
        var rechargeGiftBagVO: RechargeGiftBagVO? = null,//充值返礼金
        var recomCardInfo: RecomCardInfo? = null,//超值惊喜
        var rankSwitch: RankSwitch? = null,//点击倍控制榜单跳转和祝福官跳转的开关
        var bubbleBoxType: String = "",//气泡宝箱类型
        var pkVipViewer: GuestWatchInfo? = null,//VS 开启VIP围观入口的条件
        var todayFirstRecharge: Boolean = false,//是否今日首充
        var todayFirstRechargeUrl: String = "",//今日首充活动地址
        var royalRechargeActVO: RoyalRechargeActVO? = null//豪华充值信息

) : Serializable
