package com.veldalin.lingmeng.common.bean.beans

/**
 * 改变了即时PK参与人数和最大值
 */
data class PkMicSalvationChangeInfo(var participatedNums:Int = 0, var maxParticipateNums:Int = 0)
