package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

//通知跳归邀请好友返利页面
class NoticeInviteEvent : Serializable
