/*
 * Serializable event carrying one immutable postId Long that is fixed at construction.
 */
package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

class DynamicDeleteEvent(val postId: Long) : Serializable
