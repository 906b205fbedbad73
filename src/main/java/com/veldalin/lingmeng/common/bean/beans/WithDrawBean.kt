/*
 * Holds withdrawal fields as a Serializable value; every default lets it be built empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class WithDrawBean(
        var canWithdraw: String = "",//是否可以提现
        var cash: String = "",//赛点数量
        var showWithdraw: Boolean = false,//是否显示提现入口
        var withdrawUrl: String = ""//提现跳转地址
) : Serializable
