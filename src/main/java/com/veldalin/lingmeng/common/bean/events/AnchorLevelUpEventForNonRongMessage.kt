package com.veldalin.lingmeng.common.bean.events

/**
 * 主播升级事件（非融云消息）
 */
class AnchorLevelUpEventForNonRongMessage(val newLevel: Int)
