package com.veldalin.lingmeng.common.bean.events

/**
 * 直播间内一些用户相关信息有变化
 * 比如
 * 该用户被设置为场控
 * 该用户被取消场控
 * 该用户帽子变化
 * 时间不定
 */
class RefreshLiveUserInfoEvent
