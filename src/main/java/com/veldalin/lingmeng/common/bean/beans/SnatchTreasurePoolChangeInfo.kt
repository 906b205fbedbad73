package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *   抓娃娃进度发生变化
 */
class SnatchTreasurePoolChangeInfo : Serializable {
    var living = false     // 是否存在直播间
    /**
     * Non-null with a default of 0, so an unset value reads as zero seconds left.
     */
    var leftSeconds: Long = 0L    // 剩余秒数
    var robPoolBeans = 0L    // 已经抢了多少 小数点 时时
    var welfarePoolBeans = 0L     // 抢到多少的 小数点 时时
    var robPoolStatus = ""  // 不可抢 可抢
    var programId = 0
    var anchorBeans = "" //主播魔豆
    var anchorHeadPic = ""//主播头像
    var anchorName = ""//主播名字
    /**
     * Balance is a string here, whereas SnatchTreasureInfo also has userLeftBeans as a Long.
     */
    var userBeans: String = ""//用户余额
    var headPic: String = ""//用户头像
    var nickname: String = ""//用户名字
    var welfareHeadPic: String = ""  // 福袋用户的头像
    var welfareNickname: String = ""  // 福袋用户的 昵称
    var awardAni: String = ""//全服飘屏动画
}
