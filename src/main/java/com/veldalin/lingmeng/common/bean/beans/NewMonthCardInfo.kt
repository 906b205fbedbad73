package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 月卡信息
 */
data class NewMonthCardInfo(
        var hold            : Boolean = false,//是否拥有月卡
        var cardPic         : String = "", //月卡封面
        var privilegeList   : ArrayList<NewMonthCardPrivilege> ?= null, //特权列表
        var mcDetail        : String = "", //特权说明
        var expDate         : String = "", //到期日 xxxx-xx-xx的形式
        var index           : Int = 0    //1是未拥有月卡  2开通时间叠加  3第二天之后
        ): Serializable
