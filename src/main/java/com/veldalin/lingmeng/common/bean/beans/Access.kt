/*
 * Serializable value holder; every field has a default, so it can be built with no arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class Access(var accessCode: String = "", var accessName: String = "", var url: String = "", var giftId: Int = 0) : Serializable
