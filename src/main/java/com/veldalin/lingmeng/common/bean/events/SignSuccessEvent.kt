package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

/**
 * 签到成功事件
 */
class SignSuccessEvent : Serializable
