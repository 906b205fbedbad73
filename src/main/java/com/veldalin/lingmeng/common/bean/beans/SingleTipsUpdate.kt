/*
 * Serializable data class pairing giftId with tips, defaulting to 0 and empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SingleTipsUpdate(var giftId: Int = 0, var tips: String = "") : Serializable
