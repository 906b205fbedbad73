/*
 * Wraps a single optional message, which stays null when none is set.
 */
package com.veldalin.lingmeng.common.bean.beans

data class DestroyAccountResult(var message:String? = null
)
