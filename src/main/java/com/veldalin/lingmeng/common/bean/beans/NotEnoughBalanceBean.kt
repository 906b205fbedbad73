package com.veldalin.lingmeng.common.bean.beans

/**
 *余额不足通知页面所需数据bean
 */

data class NotEnoughBalanceBean(
    var content: String = "",//余额不足提示信息
    var count: Int? = null,
    var beans: Long = 0,
    var isShowTost:Boolean = true,//显示弹窗
    var source: String? = null
) : BaseDialogBean()
