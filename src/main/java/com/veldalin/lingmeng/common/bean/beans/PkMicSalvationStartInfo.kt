package com.veldalin.lingmeng.common.bean.beans

/**
 * PK位拯救 开始信息
 * @property participatedNums Int 实际参与人数
 * @property giftPopSeconds Long 最后礼包位的轰炸时间(线下)
 * @property maxParticipateNums Int 最大支持参与人数(应该是邀请拯救的时候传来取最大的)
 * @property programId Int
 * @property programName String
 * @property progressPassedSeconds Int 进度条已经经过的时间(用于计算时间的)
 * @property progressSeconds Int 进度条总时长(用于拯救计算的,也是用于计算的)
 */
data class PkMicSalvationStartInfo(
    var participatedNums: Int = 0,
    var giftPopSeconds: Long = 0L,
    var maxParticipateNums: Int = 0,
    var programId: Int = 0,
    var programName: String = "",
    var progressPassedSeconds: Int = 0,
    var progressSeconds: Int = 0
)
