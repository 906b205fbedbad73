package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

/**
 * Neither argument has a default; senders must set both.
 */
class TabDotEvent(var taskType: String, var newGet: Boolean) : Serializable
