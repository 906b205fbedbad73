/*
 * Serializable event holding a single required start flag.
 */
package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

class VideoPlayerEvent(var start: Boolean) : Serializable
