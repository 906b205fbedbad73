package com.veldalin.lingmeng.common.bean.beans

/**
 * pk房道具 盲盒
 */
data class PkPropInfo2(
    //盲盒类型 PK_GIFT(PK位送礼) PK_SALVATION(帮拯救按钮的功能) SUPER_GIFT(无价礼)
    //PkBoxType
    var pkBoxType: String? = null,
    //当pkBoxType为PK_SALVATION(帮拯救按钮的功能),且当前拯救是自己发起的或自己加入的，1看看拯救界面，2拯救出来，3拯救失败  0 或 其他点击无效
    //  操作类型 0 1 2 3
    var clickPic: String = "",
    //道具信息
    var propInfo: PkPropInfo? = null
)
