package com.veldalin.lingmeng.common.bean.beans

/**
 * "nickname": "string",--昵称
"headPic": "string",--头像
"fansSignPic": "string",--粉丝团标志
"luckyAnchorFramePic": "string",--幸运主播框
"luckyMinLimit": "string",--起送等级
"userAwards": [--用户的奖池展示
],
"anchorAwards": [--主播的奖池展示
]
 * */
class FansGroupV3LuckyInfo(
        var nickname: String = "",
        var headPic: String = "",
        var fansSignPic: String?=null,
        var luckyAnchorFramePic: String = "",
        var luckyMinLimit: String = "",
        var userAwards: MutableList<FansGroupV3SuperAwardItemInfo> = mutableListOf(),
        var anchorAwards: MutableList<FansGroupV3SuperAwardItemInfo> = mutableListOf()
)
