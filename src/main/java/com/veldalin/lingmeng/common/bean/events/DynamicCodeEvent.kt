/*
 * Serializable event with a status flag, false by default, and a nullable from class reference,
 * null by default.
 */
package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

class DynamicCodeEvent(var status: Boolean = false,var from : Class<out Any>?=null) : Serializable
