/*
 * Serializable program extra: live room count, title and jump type.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class NewProgramExtra(
        //直播间数
        var liveNum: Int = 0,
        var title: String = "",
        //跳转类型
        var type: String = ""
) : Serializable
