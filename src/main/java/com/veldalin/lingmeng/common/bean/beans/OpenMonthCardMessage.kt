/*
 * Mutable serializable month-card state: an open flag that defaults to false and two strings that
 * default to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 用来操作 月卡
 */
class OpenMonthCardMessage : Serializable {
    var monthCardOpen: Boolean = false

    var monthCardOpenDays: String = ""

    var monthCardOpenInfo: String = ""


}
