/*
 * Keeps month-card state in a Serializable data class whose fields default to empty or false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class NewUserMonthCardInfo(var bgPic: String = "", var expDate: String = "",var holdCard:Boolean = false) : Serializable
