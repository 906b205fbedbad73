/*
 * Serializable marker event with no fields.
 */
package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

class TaskCloseEvent : Serializable
