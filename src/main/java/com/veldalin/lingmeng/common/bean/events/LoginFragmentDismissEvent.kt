package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

/**
 * 登录弹窗关闭事件
 */
class LoginFragmentDismissEvent : Serializable
