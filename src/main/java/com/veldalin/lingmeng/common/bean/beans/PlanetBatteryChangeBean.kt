/*
 * Both sides default to -1, the ceasefire value, until set.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 两侧炮台的变化，-1 为停火
 */
class PlanetBatteryChangeBean {
    var batteryUser1: Int = -1
    var batteryUser2: Int = -1
}
