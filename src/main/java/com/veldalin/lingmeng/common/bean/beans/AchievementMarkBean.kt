package com.veldalin.lingmeng.common.bean.beans

/**
 * 成就标记推送：与完成成就相同的内容
 */
typealias AchievementMarkBean = FinishAchievementBean
