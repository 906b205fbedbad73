package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 切换屏参数 ,程序id 以及 切换屏类型
 */
data class SwitchScreen(
        var programId: Int = 0,
        var cutoverScreenType: String = ""
) : Serializable
