package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

/**
 * 首页 tab切换
 */
class HomePageSwitchEvent(var code: String) : Serializable
