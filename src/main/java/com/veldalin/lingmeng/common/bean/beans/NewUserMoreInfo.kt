/*
 * Serializable data holder for one item: an image, a touch value, a code and a function name, plus
 * an optional nested red-dot badge record.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class NewUserMoreInfo(var pic: String = "",
                           var touchValue: String = "",
                           var code: String = "",
                           var functionName: String = "",
                           var redHotInfo: NewUserRedHotInfo? = null) : Serializable
