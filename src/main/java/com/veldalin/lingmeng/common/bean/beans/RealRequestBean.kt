/*
 * Serializable wrapper around a single data string, empty by default, compared by value as a data
 * class.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class RealRequestBean(var data: String = "") : Serializable
