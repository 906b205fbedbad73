package com.veldalin.lingmeng.common.bean.beans

/**
 * 连麦规则
 */
data class MicroSettingInfo(
    var micRuleUrl: String = ""//连麦规则url，不为空时显示，为空不显示
)
