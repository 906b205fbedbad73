/*
 * Serializable event holding a tardetId string that defaults to empty.
 */
package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

class EventMessageBean(var tardetId: String = "") : Serializable
