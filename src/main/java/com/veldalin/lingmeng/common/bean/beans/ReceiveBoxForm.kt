/*
 * Serializable form with a nullable boxId that stays null until the caller sets it.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ReceiveBoxForm(var boxId: Int? = null) : Serializable
