package com.veldalin.lingmeng.common.bean.beans

/**
 * 用户粉丝团的信息
 *
 * "clockDays": 0,
 * "fansPic": "string",
 * "headPic": "string",
 * "intimateStr": "string",--累计亲密度 99+之类的
 * "levelDiffIntimate": 0,
 * "nickname": "string",
 * "titlePic": "string",
 * "rankStr": "string",--周榜第几
 * "fansLevel": "string"
 * */
class FansGroupV3SelfInfo(
        var clockDays: Int = 0,
        var fansPic: String = "",
        var headPic: String = "",
        var intimateStr: String = "",
        var levelDiffIntimate: Int? = null,
        var passIntimate: Int? = null,
        var nickname: String = "",
        var titlePic: String = "",
        var rankStr: String = "",
        var fansLevel: String = ""
)
