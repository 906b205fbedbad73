/*
 * Serializable event holding one string, str, which is empty when not supplied.
 */
package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

class NeedCheckDynamicCodeEvent(var str: String = "") : Serializable
