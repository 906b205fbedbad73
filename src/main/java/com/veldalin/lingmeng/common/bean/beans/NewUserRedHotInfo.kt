/*
 * Serializable badge state: a show-dot flag, off by default, plus text.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class NewUserRedHotInfo(var showRedDot: Boolean = false,
                             var text: String = "") : Serializable
