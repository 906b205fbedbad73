package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 使用卡片
 */
class UseCardForm(
    /**
     * 商品ID
     */
    var goodId: Long = 0
) : Serializable
