/*
 * Wraps one chat message's content and action type for a multi-type RecyclerView adapter.
 */
package com.veldalin.lingmeng.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * RecyclerView 聊天消息显示实体
 */
class ChatMessageBean
/**
 * 构造函数
 * @param showType 显示类型，同时作为列表条目类型
 */
(var content: Any, var showType: Int, var actionType: String = "") : MultiItemEntity {


    // Reads showType on every access, so changing showType later also changes the item type.
    override val itemType: Int
        get() = showType


}
