package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 赠送的礼物项的信息
 *
 * @param beans 赠送的粮票数
 */
data class GiftItemInfo(var goodsCnt: Int = 0, var goodsName: String = "",
                        var goodsPic:String = "",
                        var beans:String = ""): Serializable
