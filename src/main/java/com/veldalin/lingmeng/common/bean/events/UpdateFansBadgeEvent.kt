package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

//发言更新直播间左上角成员名牌
class UpdateFansBadgeEvent(var pic: String = "") : Serializable
