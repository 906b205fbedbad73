/*
 * Serializable data class holding two optional counts, royal and guard, both null by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class RoyalMessageBean(var royalCount: Int? = null, var guardCount: Int? = null) : Serializable
