/*
 * Serializable data class of id, type and word; equality compares all four properties.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SingleWord(
        var id: Int = 0,
        var type: String = "",
        var word: String = "",
        var isChatRoom: Boolean = false//是否是聊天室的关键词
) : Serializable
