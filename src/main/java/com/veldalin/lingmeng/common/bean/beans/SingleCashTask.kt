/*
 * Describes one cash task: its progress counts, awards, links, status and display flags, as a
 * serializable data class with a default for each field.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Each property has a default, so an instance can be built with no arguments; skipBagProdId stays
 * null unless a product id is set.
 */
data class SingleCashTask(
        var action: String = "" //url
        , var awards: List<SingleCashTaskAward> = listOf()
        , var needCount: Int = 0 //300
        , var nowCount: Int = 0 //10
        , var remark: String = "" //邀请好友加入
        , var taskCode: String = "" //invite_friend
        , var taskName: String = "" // 邀请好友福利
        , var taskPic: String = "" //url
        , var taskStatus: String = ""
        , var actionUrl: String = ""  //活动URL地址
        , var awardName: String = "" // 体重秤
        , var showHot:Boolean = false
        , var skipBagProdId:Int? = null// 跳转到背包页，要显示弹窗的商品id
        , var type: Int = 0 //类型，1任务完成消息推送，2特殊领奖
) :Serializable {
}
