package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 临时的关注bean
 */
data class AttentionTempBean(
    val programId: Long = 0,
    val attention: Boolean = false
) : Serializable
