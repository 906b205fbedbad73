/*
 * Anchor name plus its push line sets; the list defaults to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

data class SwitchInfo(
        var name: String = "",//主播昵称
        var pushSets: List<PushSet> = listOf()//多线路信息
)
