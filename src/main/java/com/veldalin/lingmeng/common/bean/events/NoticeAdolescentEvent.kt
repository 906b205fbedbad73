package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

//青少年模式开关打开
class NoticeAdolescentEvent(var isExplainTime: Boolean? = null) : Serializable
