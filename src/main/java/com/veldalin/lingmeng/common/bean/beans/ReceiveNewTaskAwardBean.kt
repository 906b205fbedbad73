/*
 * Groups TasksAwardBean awards with two show flags and a taskCode; unlike the beans around it, it
 * does not implement Serializable.
 */
package com.veldalin.lingmeng.common.bean.beans

data class ReceiveNewTaskAwardBean(
        var awards: ArrayList<TasksAwardBean> = arrayListOf(),
        var showReceive: Boolean = false,
        var totalShowReceive: Boolean = false,
        var taskCode: String = ""
)
