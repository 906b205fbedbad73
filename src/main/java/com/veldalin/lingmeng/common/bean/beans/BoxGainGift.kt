/*
 * Serializable gift record: sender name, goods count, goods name and picture.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class BoxGainGift(var fromUserName:String = "",var goodsCnt:Int = 0,var goodsName:String = "",var goodsPic:String = ""):Serializable
