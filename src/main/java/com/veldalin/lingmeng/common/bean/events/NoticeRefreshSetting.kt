package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

//通知刷新设置页面
class NoticeRefreshSetting : Serializable
