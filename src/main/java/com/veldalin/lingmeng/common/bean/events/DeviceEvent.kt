/*
 * Serializable marker event with no fields; the type itself is the message.
 */
package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

class DeviceEvent : Serializable
