/*
 * Serializable marker event with no fields or members.
 */
package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

class EventCloseSoft : Serializable
