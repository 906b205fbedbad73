/*
 * Serializable data class holding four optional strings, all null by default, with generated
 * equals, hashCode and copy.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

data class StatisticsForm(
    var programId: String? = null,
    var eventCode: String? = null,
    var eventParam: String? = null,
    var adCode: String? = null
) : Serializable
