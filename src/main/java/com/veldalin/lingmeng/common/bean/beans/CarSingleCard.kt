package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 单个汽车卡片
 */
data class CarSingleCard(
    /**
     *  汽车卡片名字
     */
    var cardName: String = "",
    /**
     *  卡片数量
     */
    var count: Int = 0,
    /**
     *  卡片图片
     */
    var cardPic: String = ""
) : Serializable
