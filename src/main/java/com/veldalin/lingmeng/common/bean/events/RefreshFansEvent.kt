package com.veldalin.lingmeng.common.bean.events

/**
 * 刷新我的粉丝团列表
 */
class RefreshFansEvent
