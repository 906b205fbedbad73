/*
 * Serializable pair of a gift id and shown flag, defaulting to 0 and false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class LastShowGiftStateBean(var giftId: Int = 0, var showed: Boolean = false) : Serializable
