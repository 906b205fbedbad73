package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

/**
 * 首充的事件
 */
class FirstRechargeEvent : Serializable
