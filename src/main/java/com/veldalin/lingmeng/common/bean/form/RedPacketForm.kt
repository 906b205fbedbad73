package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 发送红包需要的数据实体
 */
data class RedPacketForm(
        var programId: Int? = null,         // 秀场ID
        var userId: Long? = null,           // 用户ID
        var beans: Long? = null,            // 金额
        var title: String? = null,          // 标题
        var type: String? = null,           // 类型
        var redId: String? = null           // 红包ID
        ) : Serializable
