/*
 * Serializable marker event; instances carry no state.
 */
package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

class PrivacyCloseEvent : Serializable
