/*
 * Serializable holder of a status, popup flag, countdown, tips and description fields; the false,
 * zero and empty-string defaults allow construction without arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ExperienceGuard(
        var status: String = "",//状态
        var autoPopup: Boolean=false,// 是否自动打开弹窗
        var experienceCountDown: Long = 0,// 倒计时
        var tips: String = "",
        var descUrl: String = "",
        var descTitle: String = ""

) : Serializable{
}
