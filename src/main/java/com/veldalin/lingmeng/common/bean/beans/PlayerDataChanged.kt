package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 用户信息发生变化时的对象变化
 */
 data class PlayerDataChanged (var danmuCardNum:Int = 0): Serializable
