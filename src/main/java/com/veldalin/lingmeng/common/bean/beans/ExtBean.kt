/*
 * Serializable wrapper for a single Long total, zero by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ExtBean(
    var total: Long=0
):Serializable
