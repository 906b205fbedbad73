/*
 * Serializable event holding a single required showReceive flag.
 */
package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

class TaskEvent(var showReceive: Boolean) : Serializable
