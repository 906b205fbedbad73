package com.veldalin.lingmeng.common.interfaces

import io.rong.imlib.model.Message

/**
 * A message made on this device (not sent) to show in the conversation.
 */
interface SimulationMessageListener {
    fun simulationMessage(msg: Message)
}
