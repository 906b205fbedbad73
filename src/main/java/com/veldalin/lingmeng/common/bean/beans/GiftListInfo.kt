package com.veldalin.lingmeng.common.bean.beans

/**
 * 批量的礼物分组的列表
 */
data class GiftListInfo(
        /**
         * 该组礼物类型
         */
        var type:String = "",
        /**
         * 该组的礼物数据
         */
        var gifts: MutableList<GiftItemInfo> = mutableListOf())
