package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 从直播间发起私聊的对象；空的 bean 只用于关闭当前弹窗
 */
class PrivateMessageBean(var userId: Int = 0, var nickname: String = "") : Serializable
