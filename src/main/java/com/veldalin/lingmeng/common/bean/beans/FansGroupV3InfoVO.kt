package com.veldalin.lingmeng.common.bean.beans

/**
 * fansGroupTypePic ： 粉丝团图标
 * groupTypeFramePic： 粉丝团分割图片
 * */
class FansGroupV3InfoVO(
        var fansGroupTypeV3: String = "",
        var fansPic: String = "",
        var headPic: String = "",
        var nickname: String = "",
        var weekRankStr: String = "",
        var fansGroupTypePic: String = "",
        var groupTypeFramePic: String = ""
)
