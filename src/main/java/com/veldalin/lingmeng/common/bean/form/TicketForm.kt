package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * @param name 收获人
 * @param mobile 联系电话
 * @param address 收获地址
 */
data class TicketForm(
    var name: String = "",
    var mobile: String = "",
    var address: String = ""
) : Serializable
