package com.veldalin.lingmeng.common.bean.beans

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. A parser that
 * uses it leaves absent fields at these defaults: empty string, 0, false, null, and 3 for
 * playTimes. Only the nullable fields can tell "not sent" apart from an empty value.
 */
class TplBeanExtraContext(
    var programId: Int = 0,//内容模板 - 弹幕需要
    var cacheIt: Boolean = false,//内容模板 - 弹幕需要
    var cacheStartTime: Long = 0,//内容模板 - 弹幕需要
    var cacheValue: Long = 0,//内容模板 - 弹幕需要
    var seconds: Long = 0,//内容模板 - 弹幕需要 游乐场捕鸟烟花需要
    var canBeInterrupted: Boolean = false,//内容模板 - 弹幕需要 游乐场捕鸟烟花需要
    var extendType: String = "",//可以使用到 -> 直播间状态变化（状态：1-2 ） 游乐场 状态
    var royalLevelValue: Int = 0,
    var factoryCarPrizeCount: Int = 0,//分享成功 -> 成功的分享次数
    var giftPic: String = "",
    var userId: Int = 0,
    var roomId: Int = 0,
    var giftBeans: Long = 0,//内容模板 - 进房守护点亮需要
    var runwayType: String = "",//至尊大跑道类型
    var url: String = "",//回忆相册图片 链接
    var needLogin: String = "",//需要登录?0：否 1：是(注意-1登录后2小时)；
    var canOnlyPlayOneTime: Boolean = false,//是否只能播放一次
    var isOld: Boolean = false,//是否是老key
    var msgId: String = "",//透传消息 内容模板
    var theme: String = "",//透传消息 内容模板
    var svga: String = "",//透传消息 内容模板
    var type: String = "",//透传消息 内容模板
    var webp: String = "",//透传消息 内容模板
    var programName: String = "",//映射字段 - 用于区分 内容模板 房管设置还是
    var rbIcon: String = "",//带红包需要
    var remindEndMills: Long? = null,//待红包需要
    var salvationId: Int? = null,//内容模板 - 疯狂星期十
    var gameCode: String? = null,//内容模板 - 我要上榜 -》用于跳转
    var gameUrl: String? = null,//内容模板 - 我要上榜 -》用于跳转
    var gameExt: String? = null,//内容模板 - 我要上榜 -》用于跳转
    var headPic: String = "",//内容模板 - 软妹币
    var playTimes: Int = 3,//游乐场 - 捕鸟
    var giftId: Int = 0,//多次点亮需要
    var anchorHeadPic: String = "",//表白红包
    var sendGiftInfo: BestBannerInfo? = null,//彩色弹幕礼物信息（最好用的礼物的信息，后台是bannerInfo）
    var bgType: String? = null,//红包弹幕背景样式：1-默认，2-橙色样式
    var textTouchMinVersion: String = "",//新内容模板最小适配版本
    var showLimitLevel: Int? = null//禁止展示 最小并且等于 这个等级
)
