package com.veldalin.lingmeng.common.bean.events

/**
 * 删除无效卡片事件
 */
class RefreshChatCardEvent
