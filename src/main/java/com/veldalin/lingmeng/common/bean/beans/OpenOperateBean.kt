/*
 * Serializable operate name with an optional params map whose values may be null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.HashMap

data class OpenOperateBean(var operate: String, var params: HashMap<String, Any?>? = null) : Serializable
