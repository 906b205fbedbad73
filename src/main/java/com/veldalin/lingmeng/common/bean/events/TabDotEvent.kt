/*
 * Serializable event pairing a taskType string with a newGet flag; the nested TabType enum has one
 * constant, NewUser.
 */
package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

/**
 * taskType is a plain String rather than a TabType, so nothing forces it to match an enum
 * constant's name.
 */
class TabDotEvent(var taskType: String, var newGet: Boolean) : Serializable {
    /** taskType 的取值：福利中心的任务页 */
    enum class TabType { NewUser }
}
