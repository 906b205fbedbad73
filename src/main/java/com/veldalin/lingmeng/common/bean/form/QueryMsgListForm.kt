package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * Describe:消息列表表单
 */
data class QueryMsgListForm(var offset: Int = 0,
                            //分类 参考NoticeSysTypeEnum 粉丝通知：FANS、赞与评论：PRAISE、系统通知：SYSTEM
                            var noticeSysType: String
):Serializable
