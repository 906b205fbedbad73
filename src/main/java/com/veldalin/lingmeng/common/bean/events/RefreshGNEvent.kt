package com.veldalin.lingmeng.common.bean.events

//刷新消息动态数目
class RefreshGNEvent
