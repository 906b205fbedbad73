package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * All fields have defaults, so a no-argument constructor exists.
 */
data class AttackAwardBean (
        var mode:String = "",//类型  DETAIL 开奖详情   NORMAL 普通
        var anchorInfo: PlanetAnchorInfo? = null,//主播的信息
        var awardBeans:Long = 0,//奖励的心豆数量
        var goodsName:String = "",// 物品的名称
        var goodsPic:String = "", //物品的图片
        var date:String = "",//奖励的时间
        var awardList : MutableList<AttackAwardRecord> = mutableListOf(), //奖品的列表
        var style:String = NORMAL
): Serializable {

        /**
         * Values for mode and style; style defaults to NORMAL.
         */
        companion object {
                const val DETAIL = "DETAIL" //开奖详情
                const val NORMAL = "NORMAL"
        }

}
