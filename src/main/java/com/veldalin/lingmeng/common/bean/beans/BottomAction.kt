/*
 * Serializable pair of code and tag strings; both are required.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class BottomAction(var code:String,var tag:String):Serializable
