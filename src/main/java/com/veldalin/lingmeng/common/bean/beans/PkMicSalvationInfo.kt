package com.veldalin.lingmeng.common.bean.beans

/**
 * 即时PK邀请
 */
data class PkMicSalvationInfo(var startProgramId:Int = 0, var programName:String = "", var remindSeconds: Int = 0
                              , var programPic: String = "", var remindEndMills: Long = 0L
                              , var giftPopSeconds: Long = 0L, var salvationId: Int = 0)
