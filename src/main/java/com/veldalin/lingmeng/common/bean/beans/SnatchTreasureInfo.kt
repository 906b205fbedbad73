package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 抓娃娃（活动--抢宝物）
 */
class SnatchTreasureInfo : Serializable {
    var living = false     // 是否存在直播间
    var programId = 0
    var robPoolBeans = 0L  //已经抢了多少 小数点 时时
    var welfarePoolBeans = 0L  //抢到多少的 小数点 时时
    var robPoolStatus = "" // 不可抢 可抢
    /**
     * Both counts are strings, not numbers; parse canSendCount and sentCount before comparing
     * them.
     */
    var canSendCount = ""   // 可赠送总数量
    var sentCount = ""      // 已赠送总数量
    var giftPic = ""       // 礼物图片
    var giftName = ""      // 礼物名字
    var giftBeans = 0L      // 礼物魔豆
    var giftId = 0      // 礼物id
    var countItems: ArrayList<SnatchTreasureCountItems> = arrayListOf()//数量list
    var sendRulePic = ""   // 赠送规则
    var playDescPic = ""  // 玩法介绍图片
    var userNickname = ""    // 用户昵称
    var userBeans = ""       // 用户魔豆
    var userHeadPic = ""     // 用户头像
    var anchorBeans = ""     // 主播魔豆
    var anchorNickname = ""  // 主播昵称
    var anchorHeadPic = ""   // 主播头像
    var welfareHeadPic = ""   // 福袋用户的头像
    var welfareNickname = ""  // 福袋用户的 昵称
    /**
     * Nullable here, unlike the non-null leftSeconds in SnatchTreasurePoolChangeInfo; null means
     * no value was set, so check it before counting down.
     */
    var leftSeconds: Long? = null     // 剩余时间
    var userLeftBeans=0L     // 用户剩余魔豆
}
