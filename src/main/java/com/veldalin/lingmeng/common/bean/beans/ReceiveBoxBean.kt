/*
 * Serializable holder of one flag, totalShowReceive, which stays false unless set.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ReceiveBoxBean(
        var totalShowReceive: Boolean = false
) : Serializable
