/*
 * Wraps a list of SwitchInfo entries, empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

data class NotifySetBean(
        var switchInfo: List<SwitchInfo> = listOf()
)
