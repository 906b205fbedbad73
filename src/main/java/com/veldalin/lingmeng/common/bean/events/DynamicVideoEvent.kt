/*
 * Serializable event pairing a videoId with a commentCount, both Long and zero when omitted.
 */
package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

class DynamicVideoEvent(var videoId: Long = 0, var commentCount: Long = 0) : Serializable
