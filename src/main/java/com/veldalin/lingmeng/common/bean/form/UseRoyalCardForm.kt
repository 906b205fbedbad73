package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 使用皇家特权卡片
 */
class UseRoyalCardForm(
    /**
     * 背包Id
     */
    var bagId: Int? = null,
    /**
     * 物品Id
     */
    var goodId: Int? = null
) : Serializable
