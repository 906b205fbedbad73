package com.veldalin.lingmeng.common.bean.beans

/**
 * 连麦信息
 */
data class MicInfo(
    var micId: Int = 0,      //组合id用来区分是否是同一份连麦
    var mixStreamName: String = "", //混流地址
    var joinList: ArrayList<MicAnchor> = arrayListOf() //连麦主播信息列表
)
