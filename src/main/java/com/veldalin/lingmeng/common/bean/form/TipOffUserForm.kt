package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 举报
 */
class TipOffUserForm (
    /**
     * 目标userId
     */
    var targetUserId:Int = 0,
    /**
     * 直播间Id
     */
    var programId:Int = 0,
    /**
     * 举报类型
     */
    var reportTypeValue:String = ""
): Serializable
