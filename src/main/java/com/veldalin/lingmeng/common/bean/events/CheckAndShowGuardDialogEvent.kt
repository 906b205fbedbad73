package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

/**
 * 检查并展示守护弹窗
 */
class CheckAndShowGuardDialogEvent : Serializable
