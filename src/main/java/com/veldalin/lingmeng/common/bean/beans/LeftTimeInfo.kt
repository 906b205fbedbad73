/*
 * Serializable wrapper for one mutable leftTime count, starting at zero.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class LeftTimeInfo(var leftTime: Int = 0) : Serializable
