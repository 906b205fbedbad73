/*
 * Holds a single task type as text, empty until assigned.
 */
package com.veldalin.lingmeng.common.bean.beans

class FinishMissionBean {

    var taskType: String = ""
}
